package com.belrebex.qoffice.biz.schedule;

import android.text.TextUtils;

import com.belrebex.protocol.remindstruct.ContentDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Remind times of the agenda's recurring items.
 */
public class ScheduleUtils {

    /**
     * The remind times of the detail that fall in [startTime, endTime], in order; null when the detail
     * carries no remind time. The detail names its remind times as a comma-separated list of milliseconds.
     */
    public static List<Long> getRemindTimesInRange(long startTime, long endTime, ContentDetail detail) {
        if (detail == null || TextUtils.isEmpty(detail.getRemindTime())) {
            return null;
        }
        List<Long> times = new ArrayList<>();
        for (String part : detail.getRemindTime().split(",")) {
            long time = Long.parseLong(part.trim());
            if (time >= startTime && time <= endTime) {
                times.add(time);
            }
        }
        return times;
    }
}
