/*
 * Plain greenDAO-mapped holder with a nullable Long key and one long value.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table HOLIDAY_ENTITY.
 */
@Entity
public class HolidayEntity {
    @Id
    public Long id;
    /**
     * Separate from the row key id. No index constrains it, so duplicates are possible.
     */
    public long holidayId;

    public HolidayEntity() {
    }

    public HolidayEntity(Long id, long holidayId) {
        this.id = id;
        this.holidayId = holidayId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(long holidayId) {
        this.holidayId = holidayId;
    }
}
