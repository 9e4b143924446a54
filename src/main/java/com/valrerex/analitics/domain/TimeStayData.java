/*
 * Page stay record with a page name and start and end times, exposed through getters only.
 */
package com.valrerex.analitics.domain;

public class TimeStayData implements AnalyticsBean {

    private String page; // 页面名称
    /**
     * These are primitive longs, so unset times read as 0, not null.
     */
    private long startTime;
    private long endTime;

    public String getPage() {
        return page;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override public String toString() {
        return "TimeStayData{" + "page='" + page + '\'' + ", startTime=" + startTime + ", endTime="
            + endTime + '}';
    }
}
