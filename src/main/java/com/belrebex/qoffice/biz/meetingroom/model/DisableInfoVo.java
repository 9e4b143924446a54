/*
 * Serializable holder nested in RoomVo.disableInfo. RoomMapper fills all three fields from a cache
 * row's disable_ columns, but from the protocol element only name and reason.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * Who disabled a room and why.
 */
public class DisableInfoVo implements Serializable {
    private String uid;
    private String name;
    private String reason;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
