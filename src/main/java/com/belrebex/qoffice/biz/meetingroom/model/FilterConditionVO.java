package com.belrebex.qoffice.biz.meetingroom.model;

import com.belrebex.protocol.meetingroom.FilterCondition;

/**
 * The day to list rooms for and, when the user chose any, the filter to send with the request.
 */
public class FilterConditionVO {
    private long date;
    private FilterCondition filterCondition;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public FilterCondition getFilterCondition() {
        return filterCondition;
    }

    public void setFilterCondition(FilterCondition filterCondition) {
        this.filterCondition = filterCondition;
    }
}
