package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table TEAM_SCHEDULE_ENTITY.
 */
@Entity
public class TeamScheduleEntity {
    @Id
    public Long id;
    public long scheduleId;

    public TeamScheduleEntity() {
    }

    public TeamScheduleEntity(Long id, long scheduleId) {
        this.id = id;
        this.scheduleId = scheduleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }
}
