package com.belrebex.qoffice.biz.meetingroom.view;

import com.zendarel.time.TimeUtils;

/**
 * What a DayTimeSelectView shows for one day: the bookings (count, title, begin and end) and which
 * half-hour cells may be selected. Subclasses supply the bookings; refresh() redraws the view the
 * table is set on.
 */
public abstract class BaseRoomTimeTable {

    /** The length of one cell: half an hour. */
    public static final long CELL_MILLIS = 30 * 60 * 1000L;

    private long date;
    private long minTime;
    private DayTimeSelectView view;

    /**
     * Shows the day of date; cells that end at or before minTime are past and cannot be selected.
     */
    public void resetRange(long date, long minTime) {
        this.date = TimeUtils.getDayStart(date);
        this.minTime = minTime;
    }

    public long getDate() {
        return date;
    }

    public long getMinTime() {
        return minTime;
    }

    public void refresh() {
        if (view != null) {
            view.refresh();
        }
    }

    void attach(DayTimeSelectView view) {
        this.view = view;
    }

    protected abstract int getCount();

    protected abstract String getTitle(int pos);

    protected abstract long getStartTime(int pos);

    protected abstract long getEndTime2(int pos);

    /** Whether a booking overlaps [startTime, endTime). */
    protected abstract boolean hasOverlap(long startTime, long endTime);

    protected abstract boolean isCellSelectable(long startTime, long endTime);

    /** A tap on a cell that cannot be selected, [startTime, endTime): a booked one shows its booking. */
    protected void onCellRefused(long startTime, long endTime) {
    }
}
