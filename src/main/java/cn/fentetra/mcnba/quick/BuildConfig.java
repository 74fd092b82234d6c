package cn.fentetra.mcnba.quick;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
