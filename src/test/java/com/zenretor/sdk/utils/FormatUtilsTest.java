/*
 * Checks FormatUtils' file-size text, its conversion between second and millisecond times, and its
 * date text, with the date checks run in UTC.
 */
package com.zenretor.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    @Test
    public void fileSizesTakeTheLargestUnitBelow1024() {
        // Values under 1024 stay in bytes, and 1024 moves up to the next unit.
        assertEquals("512B", FormatUtils.formatFileSize(512));
        assertEquals("1KB", FormatUtils.formatFileSize(1024));
        // A fractional value keeps two decimals, while whole values such as 1KB, 3G and 2T have
        // none.
        assertEquals("1.50MB", FormatUtils.formatFileSize(1.5 * 1024 * 1024));
        assertEquals("3G", FormatUtils.formatFileSize(3.0 * 1024 * 1024 * 1024));
        assertEquals("2T", FormatUtils.formatFileSize(2.0 * 1024 * 1024 * 1024 * 1024));
    }

    @Test
    public void timesConvertBetweenPhpAndJava() {
        // Milliseconds are cut off, not rounded: 1700000000999 ms gives 1700000000 s.
        assertEquals(1700000000L, FormatUtils.javaTimetoPHPTime(1700000000999L));
        assertEquals(1700000000000L, FormatUtils.phpTimetoJavaTime(1700000000L));
    }

    @Test
    public void datesAreFormattedAsYyMmDdHourMinute() {
        TimeZone zone = TimeZone.getDefault();
        // Both formatters use the default time zone, so it is pinned to UTC and restored in
        // finally to keep other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("23-11-14 22:13", FormatUtils.formatPHPDate(1700000000L));
            assertEquals("70-01-01 00:00", FormatUtils.formatDate(new java.util.Date(0L)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
