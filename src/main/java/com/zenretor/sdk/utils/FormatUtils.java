/*
 * Static helpers format dates, floats and byte counts and convert between Java millisecond time
 * and PHP second-based Unix time. Every date formatter goes through the shared static pattern
 * format, so changing it changes the output of all later calls.
 */
package com.zenretor.sdk.utils;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class FormatUtils {
    public final static String DEFAULT_FORMAT = "yy-MM-dd kk:mm";
    public static String format = DEFAULT_FORMAT;

    public static String formatDate(Date date) {
        return formatDate(date.getTime());
    }


    public static String formatNumber(float number) {
        // Uses the default locale, so 3.14159 gives "3.14" or "3,14" depending on the device.
        return String.format("%.2f", number);
    }


    public static String formatDate(long times) {
        return String.valueOf(DateFormat.format(format, times));
    }

    public static String formatPHPDate(long unixTimes) {
        return formatDate(phpTimetoJavaTime(unixTimes));
    }


    public static long javaTimetoPHPTime(long javaTime) {
        // Integer division truncates, so 1999 ms gives 1 second.
        return javaTime / 1000;
    }


    public static long phpTimetoJavaTime(long phpTime) {
        // Seconds times 1000, so 1 gives 1000 ms.
        return phpTime * 1000;
    }


    public static long getCurrentPHPTime() {
        return javaTimetoPHPTime(System.currentTimeMillis());
    }
    /**
     * 文件大小数字显示格式重置
     * @param size  B byte
     */
    public static String formatFileSize(double size) {
        String showsize = "";
        String[] s = {"B", "KB", "MB", "G", "T"};//单位
        // Divides by 1024 once per unit until the value drops below 1024. 1536 gives 1.5, printed
        // as "1.50KB". A value still at 1024 or above after the T unit leaves showsize empty.
        for (int i = 0; i < s.length; i++) {
            if (size < 1024) {
                String fs;
                // size % 1 is the fractional part, so 2048 B becomes 2.0 and is printed as "2KB".
                if (size % 1 < 0.01) {
                    fs = String.format(Locale.getDefault(), "%.0f",size);
                } else {
                    fs = String.format(Locale.getDefault(), "%.2f",size);
                }
                showsize = fs + s[i];
                break;
            }
            size /= 1024;
        }
        return showsize;
    }
}
