/*
 * Turns reminder offsets, given in milliseconds, into localized labels taken from string resources
 * through AppContext's context. formatRemindList builds a short summary from the first two labels
 * of a list. formatRemindTime and formatDetailRemindTime pick the largest whole unit that fits
 * (week, day, hour, else minute) and differ only in which set of resources they use.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.zendarel.util.CollectionUtils;
import com.belrebex.component.AppContext;
import com.belrebex.haxc.R;

import java.util.List;

/**
 * Formats calendar reminder times.
 */
public class RemindFormatter {

    public static String formatRemindList(List<Long> remindList) {
        if (CollectionUtils.isEmpty(remindList)) {
            // A null or empty list gives an empty string.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // At most two entries are formatted. For example, a list of three yields two labels plus
        // an ellipsis.
        int showCount = remindList.size() > 2 ? 2 : remindList.size();
        for (int i = 0; i < showCount; i++) {
            Long time = remindList.get(i);
            // Null entries are skipped but still use up one of the two slots. For example, [null,
            // 1h, 2h] gives only the 1h label followed by "...".
            if (time == null) continue;
            String s = formatRemindTime(time);
            // The separator is written only between labels, so there is none at the start even
            // when the first entry was null.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(s);
        }
        // The ellipsis depends on the full list size, not on how many labels were actually
        // written.
        if (remindList.size() > 2) {
            sb.append("...");
        }
        return sb.toString();
    }

    public static String formatRemindTime(long remindTime) {
        // Zero or a negative offset means a reminder at the event time itself.
        if (remindTime <= 0) {
            return AppContext.getContext().getString(R.string.calendar_remind_at_time);
        } else if (remindTime >= 7 * 24 * 3600 * 1000L) {
            long value = remindTime / (7 * 24 * 3600 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_remind_x_week, value);
        } else if (remindTime >= 24 * 3600 * 1000L) {
            long value = remindTime / (24 * 3600 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_remind_x_day, value);
        } else if (remindTime >= 3600 * 1000L) {
            long value = remindTime / (3600 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_remind_x_hour, value);
        } else {
            // Below one hour the value is whole minutes, so 30,000 ms gives 30,000 / 60,000 = 0
            // minutes.
            long value = remindTime / (60 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_remind_x_min, value);
        }
    }

    /**
     * Same thresholds and truncation as formatRemindTime, but with the calendar_detail_ resource
     * strings.
     */
    public static String formatDetailRemindTime(long remindTime) {
        if (remindTime <= 0) {
            return AppContext.getContext().getString(R.string.calendar_detail_remind_at_time);
        } else if (remindTime >= 7 * 24 * 3600 * 1000L) {
            long value = remindTime / (7 * 24 * 3600 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_detail_remind_x_week, value);
        } else if (remindTime >= 24 * 3600 * 1000L) {
            long value = remindTime / (24 * 3600 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_detail_remind_x_day, value);
        } else if (remindTime >= 3600 * 1000L) {
            long value = remindTime / (3600 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_detail_remind_x_hour, value);
        } else {
            long value = remindTime / (60 * 1000L);
            return AppContext.getContext().getString(R.string.calendar_detail_remind_x_min, value);
        }
    }
}
