/*
 * Stores per row a team id, a remark id, an int index and a long showTime for greenDAO, each
 * behind a getter and setter pair.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table TEAM_REMARK_ENTITY.
 */
@Entity
public class TeamRemarkEntity {
    @Id
    public Long id;
    /**
     * INDEX is an SQL keyword. greenDAO's generated SQL quotes column names, as AppClickEntityDao
     * does, so the column still works.
     */
    public int index;
    public long remarkId;
    /**
     * A primitive long with no unit fixed here. It reads back as 0 when never set.
     */
    public long showTime;
    public long teamId;

    public TeamRemarkEntity() {
    }

    public TeamRemarkEntity(Long id, int index, long remarkId, long showTime, long teamId) {
        this.id = id;
        this.index = index;
        this.remarkId = remarkId;
        this.showTime = showTime;
        this.teamId = teamId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(long remarkId) {
        this.remarkId = remarkId;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
