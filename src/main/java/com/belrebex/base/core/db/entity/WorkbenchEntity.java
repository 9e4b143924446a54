/*
 * Stores per row a team id, an int largeType and a long remindTime for greenDAO, behind getter and
 * setter pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table WORKBENCH_ENTITY.
 */
@Entity
public class WorkbenchEntity {
    @Id
    public Long id;
    /**
     * A plain int code with no values defined here; it is 0 when unset.
     */
    public int largeType;
    /**
     * remindTime and teamId are primitive longs, stored in NOT NULL columns that read 0 until set.
     */
    public long remindTime;
    public long teamId;

    public WorkbenchEntity() {
    }

    public WorkbenchEntity(Long id, int largeType, long remindTime, long teamId) {
        this.id = id;
        this.largeType = largeType;
        this.remindTime = remindTime;
        this.teamId = teamId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLargeType() {
        return largeType;
    }

    public void setLargeType(int largeType) {
        this.largeType = largeType;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
