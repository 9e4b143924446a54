/*
 * Holder for one event read from the device calendar, with no behaviour of its own; every field is
 * set and read through its getter and setter. It is Serializable without a serialVersionUID, so
 * Java serialization derives the id from the shape of the class, and adding or removing fields
 * changes that id.
 */
package com.belrebex.qoffice.biz.workbench.model.systemcalendar;

/**
 * An event of the device calendar, as the agenda shows it.
 */
public class SystemCalendarVo implements java.io.Serializable {
    private long eventId;
    private String title;
    private String description;
    private String location;
    private long startTime;
    private long endTime;
    /**
     * Exposed as getAllDay rather than isAllDay; both are valid bean getters for a boolean
     * property named allDay.
     */
    private boolean allDay;
    private long originalStartTime;
    private long originalEndTime;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getOriginalStartTime() {
        return originalStartTime;
    }

    public void setOriginalStartTime(long originalStartTime) {
        this.originalStartTime = originalStartTime;
    }

    public long getOriginalEndTime() {
        return originalEndTime;
    }

    public void setOriginalEndTime(long originalEndTime) {
        this.originalEndTime = originalEndTime;
    }

}
