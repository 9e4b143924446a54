/*
 * Turns millisecond timestamps into display strings. Depending on the method, the result is a
 * clock time for today, a yesterday, today or tomorrow word, or a zero-padded month/day form with
 * the year added only when it differs from the current one. Most methods split the timestamp with
 * a Calendar in the device's default time zone and read labels from app resources through
 * AppContext.getContext(). Relative checks compare against either the device clock or
 * ServerTimeManager's server time, depending on the method, and hand day-boundary tests to
 * TimeUtils. No state is kept between calls.
 */
package com.belrebex.base.core.utils;

import android.content.res.Resources;

import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.component.AppContext;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {

    /**
     * 日期是不是在当前时间之前
     */
    public static final boolean isBeforeServerTime(Long time) {
        // The Long is unboxed for the comparison, so a null argument throws NullPointerException.
        // The reference point is server time, not the device clock.
        return time < ServerTimeManager.getInstance().getServerTime();
    }

    /**
     * 日期是不是在当前时间所在日之前
     */
    public static final boolean isBeforeServerDay(Long time) {
        // Compares against the day start that TimeUtils derives from server time, so any moment
        // earlier on the server's current day does not count as before.
        return time < TimeUtils.getDayStart(ServerTimeManager.getInstance().getServerTime());
    }

    /**
     * 获取时间是按月计算的第几天
     */
    public static String formatDayOfMonth(long timeInMillis) {
        // Calendar.getInstance uses the device's default time zone, and the day is not padded: the
        // 5th gives "5".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获取时间是几月
     */
    public static String formatMonth(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timeInMillis));
        // Evaluation runs left to right, so the int addition happens before concatenation: MONTH 2
        // plus 1 gives 3, and then "3" is followed by the R.string.month text.
        return cal.get(Calendar.MONTH) + 1 + AppContext.getContext().getResources().getString(R.string.month);
    }

    /**
     * 时间字符串智能显示
     *
     * @param timeInMillis 时间（单位毫秒）
     */
    public static String formatSmartDate(long timeInMillis) {
        // Now and the target are both read through one Calendar in the default time zone. Today is
        // decided by matching year, month and day, not by a 24-hour window.
        long timeNowInMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeNowInMillis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(timeInMillis);
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH) + 1;
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        int hour2 = cal.get(Calendar.HOUR_OF_DAY);
        // Hours and minutes are padded to two digits, so 9:05 becomes "09:05".
        String hour2Str = hour2 < 10 ? "0" + hour2 : String.valueOf(hour2);
        int minute2 = cal.get(Calendar.MINUTE);
        String minute2Str = minute2 < 10 ? "0" + minute2 : String.valueOf(minute2);
        String datetime2Str = "";

        if (year == year2 && month == month2 && day == day2) {
            // 今天显示
            datetime2Str = hour2Str + ":" + minute2Str;
        } else {
            Resources resource = AppContext.getContext().getResources();
            // month2 - 1 converts back to Calendar's zero-based month for TimeUtils.isYesterday.
            // In this method only the label is shown, with no time.
            if (TimeUtils.isYesterday(timeNowInMillis, year2, month2 - 1, day2)) { // 昨天
                datetime2Str = resource.getString(R.string.yestoday);
            } else {
                String month2Str = month2 < 10 ? "0" + month2 : String.valueOf(month2);
                String day2Str = day2 < 10 ? "0" + day2 : String.valueOf(day2);

                // Any other day in the current year, past or future, shows as MM/dd, for example
                // "03/07". A different year puts year2 and a slash in front.
                if (year == year2) { // 显示 月/日
                    datetime2Str = month2Str + "/" + day2Str;
                } else { // 显示 年/月/日
                    datetime2Str = String.valueOf(year2) + "/" + month2Str + "/" + day2Str;
                }
            }
        }

        return datetime2Str;
    }

    /**
     * 日期字符串智能显示
     *
     * @param timeInMillis 时间（单位毫秒）
     */
    public static String formatSmartDateTime(long timeInMillis) {
        // Follows the same branches as formatSmartDate but appends " HH:mm" to every non-today
        // result, so the 7th of March at 14:05 in the current year gives "03/07 14:05".
        long timeNowInMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeNowInMillis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(timeInMillis);
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH) + 1;
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        int hour2 = cal.get(Calendar.HOUR_OF_DAY);
        String hour2Str = hour2 < 10 ? "0" + hour2 : String.valueOf(hour2);
        int minute2 = cal.get(Calendar.MINUTE);
        String minute2Str = minute2 < 10 ? "0" + minute2 : String.valueOf(minute2);
        String datetime2Str = "";

        if (year == year2 && month == month2 && day == day2) {
            // 今天显示
            datetime2Str = hour2Str + ":" + minute2Str;
        } else {
            Resources resource = AppContext.getContext().getResources();
            if (TimeUtils.isYesterday(timeNowInMillis, year2, month2 - 1, day2)) { // 昨天
                datetime2Str = resource.getString(R.string.yestoday) + " " + hour2Str + ":" + minute2Str;
            } else {
                String month2Str = month2 < 10 ? "0" + month2 : String.valueOf(month2);
                String day2Str = day2 < 10 ? "0" + day2 : String.valueOf(day2);

                if (year == year2) { // 显示 月/日
                    datetime2Str = month2Str + "/" + day2Str + " " + hour2Str + ":" + minute2Str;
                } else { // 显示 年/月/日
                    datetime2Str = String.valueOf(year2) + "/" + month2Str + "/" + day2Str + " " + hour2Str + ":" + minute2Str;
                }
            }
        }

        return datetime2Str;
    }

    /**
     * 日期字符串智能显示
     *
     * @param timeInMillis 时间（单位毫秒）
     */
    public static String formatSmartDateTimeCopy(long timeInMillis) {
        // Builds the same string as formatSmartDateTime for every input, step for step.
        long timeNowInMillis = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeNowInMillis);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(timeInMillis);
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH) + 1;
        int day2 = cal.get(Calendar.DAY_OF_MONTH);
        int hour2 = cal.get(Calendar.HOUR_OF_DAY);
        String hour2Str = hour2 < 10 ? "0" + hour2 : String.valueOf(hour2);
        int minute2 = cal.get(Calendar.MINUTE);
        String minute2Str = minute2 < 10 ? "0" + minute2 : String.valueOf(minute2);
        String datetime2Str = "";

        if (year == year2 && month == month2 && day == day2) {
            // 今天显示
            datetime2Str = hour2Str + ":" + minute2Str;
        } else {
            Resources resource = AppContext.getContext().getResources();
            if (TimeUtils.isYesterday(timeNowInMillis, year2, month2 - 1, day2)) { // 昨天
                datetime2Str = resource.getString(R.string.yestoday) + " " + hour2Str + ":" + minute2Str;
            } else {
                String month2Str = month2 < 10 ? "0" + month2 : String.valueOf(month2);
                String day2Str = day2 < 10 ? "0" + day2 : String.valueOf(day2);

                if (year == year2) { // 显示 月/日
                    datetime2Str = month2Str + "/" + day2Str + " " + hour2Str + ":" + minute2Str;
                } else { // 显示 年/月/日
                    datetime2Str = String.valueOf(year2) + "/" + month2Str + "/" + day2Str + " " + hour2Str + ":" + minute2Str;
                }
            }
        }

        return datetime2Str;
    }

    /**
     * 明天的时间显示，其他时间按智能显示
     */
    public static String formatTomorrowDateTime(long timeInMillis) {
        long timeNowInMillis = System.currentTimeMillis();
        Resources resource = AppContext.getContext().getResources();
        // 24 * 3600 * 1000 is 86,400,000, which fits in an int. Adding one day to now finds
        // tomorrow; every other time falls through to formatSmartDateTime, so today still shows as
        // HH:mm.
        if (TimeUtils.isSameDay(timeInMillis, timeNowInMillis + 24 * 3600 * 1000)) {
            return resource.getString(R.string.tomorrow_2) + " " + TimeUtils.formatTimeOfDay(timeInMillis);
        }
        return formatSmartDateTime(timeInMillis);
    }


    /**
     * 获取时间字符串（月日 时:分）
     */
    public static String formatMonthDayTime(long timeInMillis) {
        // Unlike formatMonth, month and day are zero-padded and each is followed by its resource
        // label, and then " HH:mm" is appended: 03, label, 07, label, " 14:05".
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        int month = cal.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : String.valueOf(month);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        StringBuilder builder = new StringBuilder();
        Resources resources = AppContext.getContext().getResources();
        builder.append(monthStr).append(resources.getString(R.string.month)).append(dayStr).append(resources.getString(R.string.day));

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
        builder.append(" ").append(hourStr);

        int minute = cal.get(Calendar.MINUTE);
        String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        builder.append(":").append(minuteStr);
        return builder.toString();
    }

    public static String getWeekdayName(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so indexes 0 to 6 are read; the
        // full_week array must hold at least seven names, starting with Sunday.
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        return AppContext.getContext().getResources().getStringArray(R.array.full_week)[dayWeek - 1];
    }

    /**
     * Unlike the other formatters, the today and tomorrow checks here use server time. The
     * suffixes are fixed Chinese words rather than resources, and all other days get the weekday
     * name.
     */
    public static String formatRelativeDayWithWeekday(long timeInMillis) {
        if (TimeUtils.isSameDay(ServerTimeManager.getInstance().getServerTime(), timeInMillis)) {
            return TimeUtils.formatDate(timeInMillis) + " 今天";
        }
        if (TimeUtils.isSameDay(ServerTimeManager.getInstance().getServerTime() + 24 * 3600 * 1000, timeInMillis)) {
            return TimeUtils.formatDate(timeInMillis) + " 明天";
        }
        return TimeUtils.formatDate(timeInMillis) + " " + getWeekdayName(timeInMillis);
    }

    public static String formatTodayTomorrowOrMonth(long timeInMillis) {
        long timeNowInMillis = System.currentTimeMillis();
        Resources resource = AppContext.getContext().getResources();
        if (TimeUtils.isSameDay(timeNowInMillis, timeInMillis)) {
            return resource.getString(R.string.today_2);
        } else if (TimeUtils.isSameDay(timeNowInMillis + 24 * 3600 * 1000, timeInMillis)) {
            return resource.getString(R.string.tomorrow_2);
        }
        // Only the month is shown for days beyond tomorrow, so two such days in the same month get
        // the same label.
        return formatMonth(timeInMillis);
    }

    /**
     * 今天 明天 0月0日
     */
    public static String formatTodayTomorrowOrFullDate(long timeInMillis) {
        long timeNowInMillis = System.currentTimeMillis();
        Resources resource = AppContext.getContext().getResources();
        if (TimeUtils.isSameDay(timeNowInMillis, timeInMillis)) {
            return resource.getString(R.string.today_2);
        } else if (TimeUtils.isSameDay(timeNowInMillis + 24 * 3600 * 1000, timeInMillis)) {
            return resource.getString(R.string.tomorrow_2);
        }
        // Concatenates formatMonth, the unpadded day and the day label, for example "3" + month
        // label + "7" + day label.
        return formatMonth(timeInMillis) + formatDayOfMonth(timeInMillis) + resource.getString(R.string.day);
    }

    /**
     * 返回日期显示,今天,昨天  或者 0月0日 星期
     */
    public static String formatTodayYesterday(long timeInMillis) {
        // Any time at or after today's start returns 今天, future days included, and the 24 hours
        // before that return 昨天. These labels are fixed strings rather than resources.
        long now = TimeUtils.getTodayStart();
        long yesterday = now - 24 * 3600 * 1000;
        if (timeInMillis >= now) {
            return "今天";
        } else if (timeInMillis >= yesterday) {
            return "昨天";
        }
        return TimeUtils.formatMonthDay(timeInMillis) + " " + getWeekdayName(timeInMillis);
    }

    /**
     * Returns the number of calendar days from smdate to bdate, positive when bdate falls on a
     * later day. Time of day is ignored because only DAY_OF_YEAR and YEAR are read.
     */
    public static int daysBetween(long smdate, long bdate) {
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(smdate);
        Calendar cal1 = TimeUtils.getCalendar();
        cal1.setTimeInMillis(bdate);
        // Starts from the day-of-year difference and then corrects it by whole year lengths, once
        // for each year boundary crossed.
        int between_days = cal1.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        int year2 = cal1.get(Calendar.YEAR);
        if (cal.get(Calendar.YEAR) != year2) {
            // Walking forward adds the length of each earlier year before stepping on. From day
            // 365 of a 365-day year to day 1 of the next: 1 - 365 = -364, and adding 365 gives 1.
            if (cal.get(Calendar.YEAR) < year2) {
                do {
                    int maxDays = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
                    between_days += maxDays;
                    cal.add(Calendar.YEAR, 1);
                } while (cal.get(Calendar.YEAR) != year2);
            } else {
                // Walking backward first steps into the earlier year and then subtracts its
                // length. From day 1 back to day 365 of a 365-day prior year: 365 - 1 = 364, and
                // 364 - 365 gives -1.
                do {
                    cal.add(Calendar.YEAR, -1);
                    int maxDays = cal.getActualMaximum(Calendar.DAY_OF_YEAR);
                    between_days -= maxDays;
                } while (cal.get(Calendar.YEAR) != year2);
            }
        }
        return between_days;
    }

}
