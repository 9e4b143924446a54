package com.belrebex.qoffice.biz.filter.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One section of the filter screen: type 0 picks any of its cells (none picked means no
 * condition); type 1 is a time span, begin and end picked in timeStyle on the day dateOffset
 * (0 means not picked). A time section may carry the check that its span is legal.
 */
public class FilterData implements Cloneable {

    /** Checks the picked times; each check tells the user what is wrong and answers false. */
    public interface CheckTimeListener {
        boolean checkTimeLegal(List<FilterData> filterData);

        boolean checkBeginTime(long beginTime, long endTime);

        boolean checkEndTime(long beginTime, long endTime);
    }

    private int type;
    private String title;
    private String timeStyle;
    private List<FilterCell> items;
    private List<FilterCell> selectedItems = new ArrayList<>();
    private long dateOffset;
    private long begTime;
    private long endTime;
    private CheckTimeListener checkListener;

    public FilterData(int type, String timeStyle, String title) {
        this.type = type;
        this.timeStyle = timeStyle;
        this.title = title;
        this.items = new ArrayList<>();
    }

    public FilterData(int type, String title, List<FilterCell> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTimeStyle() {
        return timeStyle;
    }

    public List<FilterCell> getItems() {
        return items;
    }

    public List<FilterCell> getSelectedItems() {
        return selectedItems;
    }

    public long getDateOffset() {
        return dateOffset;
    }

    /** Another day: a picked begin and end keep their times of day on it. */
    public void setDateOffset(long dateOffset) {
        begTime = onDay(begTime, dateOffset);
        endTime = onDay(endTime, dateOffset);
        this.dateOffset = dateOffset;
    }

    private static long onDay(long time, long day) {
        if (time <= 0 || day <= 0) {
            return time;
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        Calendar moved = Calendar.getInstance();
        moved.setTimeInMillis(day);
        moved.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
        moved.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
        moved.set(Calendar.SECOND, 0);
        moved.set(Calendar.MILLISECOND, 0);
        return moved.getTimeInMillis();
    }

    public long getBegTime() {
        return begTime;
    }

    public void setBegTime(long begTime) {
        this.begTime = begTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public CheckTimeListener getCheckListener() {
        return checkListener;
    }

    public void setCheckListener(CheckTimeListener checkListener) {
        this.checkListener = checkListener;
    }

    /** Picks the cell, or drops it when it is picked. */
    public void toggleSelected(FilterCell cell) {
        if (!selectedItems.remove(cell)) {
            selectedItems.add(cell);
        }
    }

    /** Nothing picked and no time. */
    public void reset() {
        selectedItems.clear();
        begTime = 0;
        endTime = 0;
    }

    /** A copy whose picks and times change apart from this one's (cells and check are shared). */
    @Override
    public FilterData clone() {
        try {
            FilterData copy = (FilterData) super.clone();
            copy.selectedItems = new ArrayList<>(selectedItems);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** One choice of a section: its name and the value the query takes. */
    public static class FilterCell {
        private final String name;
        private final Object value;

        public FilterCell(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Object getValue() {
            return value;
        }
    }
}
