/*
 * Holds a single calendarId for greenDAO, next to a separate nullable Long row key. The two ids
 * are independent and calendarId has no unique index, so the same calendarId can appear in more
 * than one row.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CALENDAR_ENTITY.
 */
@Entity
public class CalendarEntity {
    @Id
    public Long id;
    public long calendarId;

    public CalendarEntity() {
    }

    public CalendarEntity(Long id, long calendarId) {
        this.id = id;
        this.calendarId = calendarId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }
}
