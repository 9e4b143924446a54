/*
 * Stores, for an organisation id and a room id, three disable_ text values for a meeting room,
 * with getter and setter pairs that greenDAO uses to read and write each column.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table MEETING_ROOM_ENTITY.
 */
@Entity
public class MeetingRoomEntity {
    @Id
    public Long id;
    /**
     * The three disable_ strings map to nullable text columns and are stored exactly as given. Any
     * of them may be null, so readers must check each one.
     */
    public String disable_reason;
    public String disable_uid;
    public String disable_name;
    /**
     * orgId and roomId are primitive longs, so they are NOT NULL columns, and an id that was never
     * set reads back as 0.
     */
    public long orgId;
    public long roomId;

    public MeetingRoomEntity() {
    }

    public MeetingRoomEntity(Long id, String disable_reason, String disable_uid, String disable_name, long orgId, long roomId) {
        this.id = id;
        this.disable_reason = disable_reason;
        this.disable_uid = disable_uid;
        this.disable_name = disable_name;
        this.orgId = orgId;
        this.roomId = roomId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisable_reason() {
        return disable_reason;
    }

    public void setDisable_reason(String disable_reason) {
        this.disable_reason = disable_reason;
    }

    public String getDisable_uid() {
        return disable_uid;
    }

    public void setDisable_uid(String disable_uid) {
        this.disable_uid = disable_uid;
    }

    public String getDisable_name() {
        return disable_name;
    }

    public void setDisable_name(String disable_name) {
        this.disable_name = disable_name;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
