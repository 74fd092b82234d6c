package com.zenretor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.fentetra.mcnba.quick.BasketBall;

import com.zenretor.sdk.common.Zhibo8CallBackListener;
import com.zenretor.sdk.entries.Zhibo8InitParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's side of the SDK's tests: BasketBall is the activity that the game hands in. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity game;
    protected final Recorder<String> initListener = new Recorder<String>();

    @Before
    public void startGame() throws Exception {
        // The SDK keeps its init parameters in a static field: each test starts before init.
        Field paramData = Zhibo8SDK.class.getDeclaredField("paramData");
        paramData.setAccessible(true);
        paramData.set(null, null);
        game = Robolectric.buildActivity(BasketBall.class).setup().get();
    }

    protected Zhibo8InitParam init(int gameid) throws Exception {
        Zhibo8InitParam param = new Zhibo8InitParam();
        param.gameid = gameid;
        int reports = initListener.codes.size();
        Zhibo8SDK.getInstance().init(game, param, initListener);
        waitUntil(() -> initListener.codes.size() > reports);
        return param;
    }

    /** Runs the main looper until done holds, while the SDK's background requests go on. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static class Recorder<T> implements Zhibo8CallBackListener<T> {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<T> data = new ArrayList<T>();

        @Override
        public void callBack(int status, T value) {
            codes.add(status);
            data.add(value);
        }
    }
}
