package com.zendarel.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private TimeZone saved;

    @Before
    public void chinaTime() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // as Android's TimeZone.setDefault does: ICU (the lunar date) drops the zone it kept from an earlier test
        android.icu.util.TimeZone.setICUDefault(null);
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
        android.icu.util.TimeZone.setICUDefault(null);
    }

    /** Schedules and reminders are stored as millis; the text the pickers give must read back to the same day and minute. */
    @Test
    public void pickerTextReadsBackAndDayBoundariesHold() {
        long t = TimeUtils.parseDateTime("2024-03-31 23:30");
        assertEquals("2024-03-31 23:30", TimeUtils.formatDateTime(t));
        assertEquals(TimeUtils.parseDate("2024-03-31"), TimeUtils.getDayStart(t));
        assertEquals(TimeUtils.parseDate("2024-04-01") - 1, TimeUtils.getDayEnd(t));
        assertEquals(TimeUtils.parseDate("2024-03-01"), TimeUtils.getMonthStart(t));
        assertEquals(TimeUtils.parseDate("2024-04-01") - 1, TimeUtils.getRangeEnd(t));
        assertEquals(0, TimeUtils.parseDateTime("not a date"));
    }

    @Test
    public void dayCountsAndComparisons() {
        long start = TimeUtils.parseDateTime("2024-02-28 22:00");
        long end = TimeUtils.parseDateTime("2024-03-01 08:00");
        assertEquals(3, TimeUtils.getDayCount(start, end));
        assertEquals(1, TimeUtils.getDayCount(start, start));
        assertFalse(TimeUtils.isSameDay(start, end));
        assertTrue(TimeUtils.isYesterday(end, 2024, 1, 29));
    }

    /** An all-day event stored at UTC midnight shows on the same date in local time. */
    @Test
    public void allDayEventKeepsItsDateAcrossZones() {
        long utcMidnight = 1709251200000L; // 2024-03-01 00:00 UTC
        long local = TimeUtils.convertTimeZone(utcMidnight, TimeZone.getTimeZone("UTC"), TimeUtils.getLocalTimeZone());
        assertEquals("2024-03-01 00:00", TimeUtils.formatDateTime(local));
    }

    @Test
    public void lunarDate() {
        assertEquals("正月初一", TimeUtils.formatLunarDate(TimeUtils.parseDate("2024-02-10")));
        assertEquals("腊月三十", TimeUtils.formatLunarDate(TimeUtils.parseDate("2024-02-09")));
    }
}
