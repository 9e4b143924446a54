/*
 * Provides schedule helpers: time-of-day arithmetic on epoch milliseconds and the split of a day
 * into a morning period (code 2, 08:30 to 11:30) and an afternoon period (code 3, 13:00 to 17:59).
 * It also gives member display names and two-way lookups between remind type labels and codes. The
 * lookup maps are filled once in the static initializer, which reads localized strings, so an
 * application context must exist when the class first loads. Calendar work goes through
 * TimeUtils.getCalendar, so dates follow that calendar's time zone.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.text.TextUtils;

import com.zendarel.account.AccountManager2;
import com.zendarel.time.TimeUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TeamScheduleUtils {

    private static Map<String, Integer> sRemindTypeCodes = new HashMap<>();
    private static Map<Integer, String> sRemindCodeTypes = new HashMap<>();
    private static Map<String, Integer> sPeriodCodes = new HashMap<>();
    private static Map<Integer, String> sPeriodNames = new HashMap<>();

    static {
        putRemindType(com.belrebex.component.AppContext.getContext().getResources().getString(R.string.teamremind_type_sms), 1);
        putRemindType(com.belrebex.component.AppContext.getContext().getResources().getString(R.string.teamremind_type_none), 2);
        putRemindType(com.belrebex.component.AppContext.getContext().getResources().getString(R.string.teamremind_type_app), 0);
        putRemindType(com.belrebex.component.AppContext.getContext().getResources().getString(R.string.teamremind_type_sms_and_app), 3);

        // period codes: 2 = morning, 3 = afternoon
        putPeriod("上午", 2);
        putPeriod("下午", 3);

    }

    /**
     * Each put writes both directions, so a label and its code map to each other; a repeated label
     * or code overwrites the earlier pair.
     */
    private static void putRemindType(String type, int code) {
        sRemindTypeCodes.put(type, code);
        sRemindCodeTypes.put(code, type);
    }

    private static void putPeriod(String name, int code) {
        sPeriodCodes.put(name, code);
        sPeriodNames.put(code, name);
    }


    /**
     * Keeps the calendar date of timeMillis and replaces only its time of day; for example, any
     * instant with 13, 0, 0, 0 gives 13:00:00.000 of that same day.
     */
    public static long toTimeMillis(long timeMillis, int hourOfDay, int minute, int second, int millisecond) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(timeMillis));
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }

    /**
     * Only code 3 gives 13:00 of the same day; everything else gives 08:30. For example, 16:00
     * yields 13:00, while 12:15 gets code 2 and yields 08:30.
     */
    public static long getPeriodStartMillis(long timeMillis) {
        int period = getPeriodCode(timeMillis);
        long startMillis;
        if (period == 2 || period == 5) {
            startMillis = toTimeMillis(timeMillis, 8, 30, 0, 0);
        } else if (period == 3) {
            startMillis = toTimeMillis(timeMillis, 13, 0, 0, 0);
        } else {
            startMillis = toTimeMillis(timeMillis, 8, 30, 0, 0);
        }
        return startMillis;
    }

    public static long getPeriodStartMillis(long timeMillis, String period) {
        long startMillis;
        if (period.equals("上午")) {
            startMillis = toTimeMillis(timeMillis, 8, 30, 0, 0);
        } else if (period.equals("下午")) {
            startMillis = toTimeMillis(timeMillis, 13, 0, 0, 0);
        } else {
            startMillis = toTimeMillis(timeMillis, 8, 30, 0, 0);
        }
        return startMillis;
    }

    /**
     * Returns {start, end} of the named period on the day of timeMillis; for a mode matching
     * neither label, both entries stay 0.
     */
    public static long[] getPeriodRange(long timeMillis, String mode) {
        long[] period = new long[2];
        Date date = new Date(timeMillis);
        TimeUtils.getCalendar().setTime(date);
        if ("上午".equals(mode)) {
            period[0] = toTimeMillis(timeMillis, 8, 30, 0, 0);
            period[1] = toTimeMillis(timeMillis, 11, 30, 0, 0);
        } else if ("下午".equals(mode)) {
            period[0] = toTimeMillis(timeMillis, 13, 0, 0, 0);
            period[1] = toTimeMillis(timeMillis, 17, 59, 0, 0);
        }
        return period;
    }

    public static int getPeriodCode(long timeMillis) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTime(new Date(timeMillis));
        long morningStart = toTimeMillis(timeMillis, 8, 30, 0, 0);
        long morningEnd = toTimeMillis(timeMillis, 11, 30, 0, 0);
        long afternoonStart = toTimeMillis(timeMillis, 13, 0, 0, 0);
        long afternoonEnd = toTimeMillis(timeMillis, 17, 59, 0, 0);

        // Both window ends are inclusive. Outside the windows, an instant before 08:30 or in the
        // midday gap counts as morning and one after 17:59 as afternoon; for example, 07:00 and
        // 12:15 give 2, and 19:00 gives 3.
        if (timeMillis >= morningStart && timeMillis <= morningEnd) {
            return 2;
        } else if (timeMillis >= afternoonStart && timeMillis <= afternoonEnd) {
            return 3;
        } else {
            if (timeMillis < morningStart) {
                return 2;
            } else if (timeMillis > afternoonEnd) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    public static String getPeriodName(long timeMillis) {
        int period = getPeriodCode(timeMillis);
        if (period == 2) {
            return "上午";
        } else {
            return "下午";
        }
    }


    /**
     * Shows the localized word for self when the member's uid equals the signed-in user's id,
     * otherwise the member's own name.
     */
    public static String getMemberDisplayName(MemberVo member) {
        String me = AccountManager2.getInstance().getUserId();
        String name;
        if (me.equals(member.getUid())) {
            name = com.belrebex.component.AppContext.getContext().getResources().getString(com.belrebex.base.R.string.me);
        } else {
            name = member.getName();
        }
        return name;
    }

    /**
     * Counts whole minutes, truncated toward zero; for example, a gap of 150000 ms gives 2.
     */
    public static int minutesBetween(long startMillis, long endMillis) {
        return (int) ((endMillis - startMillis) / 1000 / 60);
    }

    /**
     * Unknown labels fall back to 0, the same code registered for the app remind type.
     */
    public static int getRemindTypeCode(String type) {
        return sRemindTypeCodes.get(type) == null ? 0 : sRemindTypeCodes.get(type);
    }

    /**
     * Unknown codes give an empty string rather than null.
     */
    public static String getRemindTypeName(int code) {
        return TextUtils.isEmpty(sRemindCodeTypes.get(code)) ? "" : sRemindCodeTypes.get(code);
    }

    /**
     * Moves the instant earlier by remindMinutes; for example, 30 subtracts 1800000 ms.
     */
    public static long subtractMinutes(long startMillis, int remindMinutes) {
        return startMillis - remindMinutes * 60 * 1000;
    }

}
