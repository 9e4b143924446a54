/*
 * Holds one meeting room booking for greenDAO: its time span, two state flags, a bid and an org
 * id, under a nullable Long row key. Fields are public, and the getters and setters pass values
 * straight through.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table BOOK_MEETING_ROOM_ENTITY.
 */
@Entity
public class BookMeetingRoomEntity {
    @Id
    public Long id;
    /**
     * beginTime and endTime are stored independently. Nothing here enforces that beginTime comes
     * before endTime.
     */
    public long beginTime;
    public long endTime;
    /**
     * Both flags are primitive booleans, so a new entity starts with isPushed and isCanceled
     * false.
     */
    public boolean isPushed;
    public boolean isCanceled;
    public long bid;
    public long orgId;

    public BookMeetingRoomEntity() {
    }

    /**
     * Takes the seven fields in declaration order and assigns them as given.
     */
    public BookMeetingRoomEntity(Long id, long beginTime, long endTime, boolean isPushed, boolean isCanceled, long bid, long orgId) {
        this.id = id;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.isPushed = isPushed;
        this.isCanceled = isCanceled;
        this.bid = bid;
        this.orgId = orgId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(boolean isPushed) {
        this.isPushed = isPushed;
    }

    public boolean getIsCanceled() {
        return isCanceled;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
