/*
 * Builds the reminder-frequency string for a frequency type and a reminder time. The non-repeating
 * and yearly types return the formatted time itself. The repeating types return a cycle part and a
 * time with the colons removed, joined by a dash. The weekday type joins five such pairs with a
 * bar.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.zendarel.time.TimeUtils;

import java.util.Calendar;

public class RemindFormatter {

    /**
     * 按照频率类型拼接提醒频率，无法识别的类型返回null
     */
    public static String formatFrequency(int frequencyType, long remindTime, int dayInterval) {
        // Stays null when the type is unknown, or when a runtime exception is caught below, such
        // as a formatted time with no space, which makes splits[1] fail.
        String remindFrequency = null;
        try {
            switch (frequencyType) {
                case 0: //不重复，只需要返回实际提醒时间
                case 5: //每年，只需要返回实际提醒时间
                    remindFrequency = TimeUtils.formatTime(remindTime);
                    break;
                default: //其他需要拼接成“周期-提醒时间”的格式
                    String[] splits = TimeUtils.formatTime(remindTime).split(" ");
                    //取出提醒时刻，并去除其中的“：”，只保留小时分钟
                    String hourMinute = splits[1].replace(":", "");
                    String cycle = "";
                    Calendar calendar = TimeUtils.getCalendar();
                    //获取选定时刻对应星期几和几号
                    switch (frequencyType) {
                        case 1: //每天
                            cycle = "0";
                            break;
                        case 2: //每周
                            calendar.setTimeInMillis(remindTime);
                            // Calendar counts Sunday as 1 and Saturday as 7. Subtracting one and
                            // mapping 0 to 7 gives Monday 1 through Sunday 7, so a Sunday becomes
                            // 7 and a Wednesday becomes 3.
                            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                            cycle = String.valueOf(dayOfWeek == 0 ? 7 : dayOfWeek); //1周一-7周日
                            break;
                        case 3: //每月
                            calendar.setTimeInMillis(remindTime);
                            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            cycle = String.valueOf(dayOfMonth); //1-31
                            break;
                        case 4: //每个工作日
                            // Builds five day-time pairs joined by a bar; for 08:30 the result is
                            // 1-0830|2-0830|3-0830|4-0830|5-0830.
                            for (int i = 1; i <= 5; i++) {
                                cycle = cycle + i + "-" + hourMinute;
                                if (i != 5) {
                                    cycle = cycle + "|";
                                }
                            }
                            remindFrequency = cycle;
                            break;
                        case 6: //自定义
                            // For example, every 3 days at 08:30 gives 3-0830.
                            cycle = String.valueOf(dayInterval);
                            break;
                        default:
                            return null;
                    }
                    // The weekday string is already complete; every other type is joined here, so
                    // a daily reminder at 08:30 gives 0-0830.
                    if (frequencyType != 4) {
                        remindFrequency = cycle + "-" + hourMinute;
                    }
                    break;
            }
        } catch (RuntimeException e) {

        }
        return remindFrequency;
    }
}
