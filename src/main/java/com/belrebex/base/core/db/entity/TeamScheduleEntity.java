package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table TEAM_SCHEDULE_ENTITY. detail is the schedule as its detail shows it (its
 * TeamScheduleVo as JSON), which the detail shows first.
 */
@Entity
public class TeamScheduleEntity {
    @Id
    public Long id;
    public long scheduleId;
    public String detail;

    public TeamScheduleEntity() {
    }

    public TeamScheduleEntity(Long id, long scheduleId, String detail) {
        this.id = id;
        this.scheduleId = scheduleId;
        this.detail = detail;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
