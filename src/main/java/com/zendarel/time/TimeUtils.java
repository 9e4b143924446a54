/*
 * Static helpers for times as epoch milliseconds, read through Calendar.getInstance() in the
 * device's default zone and locale. Most day, week and month helpers reduce to getDayStart, which
 * zeroes the clock fields. End boundaries are the next boundary minus one millisecond. Text goes
 * through format and parse, which build a new SimpleDateFormat with Locale.CHINA per call; parse
 * returns 0 for empty or unparseable text, and parseDateTime falls back from date-time to date
 * only. The lunar date is read from ICU's ChineseCalendar and spelled through three character
 * tables.
 */
package com.zendarel.time;

import android.icu.util.ChineseCalendar;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times in the device's time zone: day, month and range boundaries, comparisons, the
 * app's text formats ("yyyy-MM-dd HH:mm" and its parts) and parsing them back. Text that does not
 * parse gives 0.
 */
public class TimeUtils {
    /**
     * A fixed 86,400,000 ms; the boundary methods below step days with Calendar arithmetic rather
     * than with this constant.
     */
    public static final long DAY_MILLIS = 24L * 3600 * 1000;

    /**
     * Shared instances; the format and parse helpers below do not use them and create their own
     * formatter per call.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * Indexed by ChineseCalendar.MONTH, which is 0-based, so index 0 is the first lunar month.
     */
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * Indexed by day / 10, giving the prefix of a lunar day.
     */
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    /**
     * Indexed by day % 10; index 0 is empty, and lunarDay handles days 10, 20 and 30 before this
     * table is reached.
     */
    private static final String[] LUNAR_DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * A new formatter on each call, so concurrent calls share no formatter state.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Null, empty or unparseable text gives 0. The text is trimmed first, and parse(String) reads
     * from the start and may stop before the end, so trailing characters are accepted.
     */
    private static long parse(String pattern, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- now

    public static long now() {
        return System.currentTimeMillis();
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance();
    }

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    /** Today at 00:00. */
    public static Calendar getTodayCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Truncates the current instant to local midnight of today.
        calendar.setTimeInMillis(getDayStart(calendar.getTimeInMillis()));
        return calendar;
    }

    public static long getTodayStart() {
        return getDayStart(now());
    }

    public static TimeZone getLocalTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * The same wall-clock time moved from one zone to another (an all-day event's UTC midnight
     * becomes local midnight of the same date).
     */
    public static long convertTimeZone(long time, TimeZone from, TimeZone to) {
        // Both offsets are taken at the input instant. Example: UTC midnight with from as UTC and
        // to eight hours ahead gives time + 0 - 8h, which is midnight of that same date in the
        // target zone.
        return time + from.getOffset(time) - to.getOffset(time);
    }

    // ---------------------------------------------------------------- boundaries

    public static long getDayStart(long time) {
        // Zeroing HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND keeps the date in the default zone;
        // the calendar recomputes the instant when getTimeInMillis is called.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The start of the week (the locale's first day) that holds time (workbench). */
    public static long getWeekStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(time));
        // The set may resolve to a day after time; the guard then steps back one week, so the
        // result is never later than time.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        if (calendar.getTimeInMillis() > time) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return calendar.getTimeInMillis();
    }

    public static long startOfDay(long time) {
        return getDayStart(time);
    }

    public static long getStartOfDay(long time) {
        return getDayStart(time);
    }

    public static long getDayStartMillis(Calendar calendar) {
        return getDayStart(calendar.getTimeInMillis());
    }

    /** The last millisecond of the day. */
    public static long getDayEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(time));
        // Adding one calendar day, not DAY_MILLIS, reaches the next local midnight; one
        // millisecond less is the day's last instant, 23:59:59.999.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static long getEndOfDay(long time) {
        return getDayEnd(time);
    }

    public static long toEndOfDay(long time) {
        return getDayEnd(time);
    }

    /** The first day of the month at 00:00. */
    public static long getMonthStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(time));
        // Day 1 of the already truncated day gives the month's first instant at 00:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long getMonthStart(Long time) {
        return getMonthStart(time.longValue());
    }

    public static long getRangeStart(long time) {
        return getMonthStart(time);
    }

    /** The last millisecond of the month. */
    public static long getRangeEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getMonthStart(time));
        // Next month's first midnight minus 1 ms, so the range is the whole month that holds time.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /** Days from the first day to the last, both counted (the same day gives 1). */
    public static int getDayCount(long begin, long end) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(getDayStart(begin));
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(getDayStart(end));
        // Starts at 1 and adds one per day step until from reaches to. The same day gives 1, and
        // today to tomorrow gives 2. An end before begin also gives 1, since the loop does not
        // run.
        int days = 1;
        while (from.before(to)) {
            from.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    /** The next whole hour from now. */
    public static long getDefaultRemindTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Minutes and smaller fields are cleared before the hour is added: 9:40 becomes 10:00, and
        // exactly 9:00 also becomes 10:00.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTimeInMillis();
    }

    public static long toMillis(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, before set; month is 0-based as in
        // Calendar, so 0 is January.
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    // ---------------------------------------------------------------- comparisons

    public static boolean isSameDay(long a, long b) {
        return getDayStart(a) == getDayStart(b);
    }

    public static boolean isSameMonth(long a, long b) {
        // Compares first instants of the month, so the same month in different years does not
        // match.
        return getMonthStart(a) == getMonthStart(b);
    }

    public static boolean isSameYear(long a, long b) {
        Calendar x = Calendar.getInstance();
        x.setTimeInMillis(a);
        Calendar y = Calendar.getInstance();
        y.setTimeInMillis(b);
        // Compares the year field only, read in the default zone.
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR);
    }

    /** Whether year/month (0-based)/day is the day before now. */
    public static boolean isYesterday(long now, int year, int month, int day) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(getDayStart(now));
        // Subtracting a calendar day crosses month and year ends: when now is the first of a
        // month, the previous month's last day is matched.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return yesterday.get(Calendar.YEAR) == year && yesterday.get(Calendar.MONTH) == month
                && yesterday.get(Calendar.DAY_OF_MONTH) == day;
    }

    public static boolean isExpired(Long time) {
        // A null time is never expired.
        return time != null && time < now();
    }

    // ---------------------------------------------------------------- text

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDay(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String currentDate() {
        return format("yyyy-MM-dd", now());
    }

    public static String getToday() {
        // Digits only, with no separators, unlike currentDate.
        return format("yyyyMMdd", now());
    }

    /** "yyyy-MM-dd HH:mm", the text parseTime reads back. */
    public static String formatTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The time of day, "HH:mm". */
    public static String formatTimeOfDay(long time) {
        return format("HH:mm", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss", now());
    }

    public static String formatMonthDay(long time) {
        return format("M月d日", time);
    }

    public static String formatShortDate(long time) {
        return format("M月d日", time);
    }

    public static String formatLongDate(long time) {
        return format("yyyy年M月d日", time);
    }

    /** A call's time: the time of day for today's calls, else the month and day. */
    public static String formatCallTime(long time) {
        // Today is judged by local calendar day, so a call made just before midnight shows as
        // "MM-dd" once midnight has passed.
        return isSameDay(time, now()) ? formatTimeOfDay(time) : format("MM-dd", time);
    }

    /** The Chinese lunar date, e.g. "正月初一" or "闰四月十五". */
    public static String formatLunarDate(long time) {
        ChineseCalendar lunar = new ChineseCalendar(new Date(time));
        int month = lunar.get(ChineseCalendar.MONTH);
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        // IS_LEAP_MONTH is 1 for an intercalary month, which adds the leap prefix.
        boolean leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return (leap ? "闰" : "") + LUNAR_MONTHS[month] + "月" + lunarDay(day);
    }

    /**
     * Days 10, 20 and 30 have their own words; every other day joins a tens prefix and a digit.
     * Day 1 uses indexes 0 and 1, day 15 uses 1 and 5, and day 21 uses 2 and 1.
     */
    private static String lunarDay(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return LUNAR_DAY_TENS[day / 10] + LUNAR_DIGITS[day % 10];
    }

    /** "yyyy-MM-dd HH:mm" (seconds after it are ignored); a bare "yyyy-MM-dd" gives its 00:00. */
    public static long parseDateTime(String text) {
        // A bare date fails the first pattern because it has no hour and minute; that gives 0, so
        // the date-only pattern is tried next.
        long millis = parse("yyyy-MM-dd HH:mm", text);
        return millis != 0 ? millis : parse("yyyy-MM-dd", text);
    }

    public static long parseTime(String text) {
        return parseDateTime(text);
    }

    public static long parseMillis(String text) {
        return parseDateTime(text);
    }

    public static long toMillis(String text) {
        return parseDateTime(text);
    }

    /**
     * Date only; any time after the date is ignored, since parsing stops once the pattern is read.
     */
    public static long parseDate(String text) {
        return parse("yyyy-MM-dd", text);
    }
}
