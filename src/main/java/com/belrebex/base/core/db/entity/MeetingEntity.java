/*
 * Caches one meeting per row for greenDAO: a generated key, the meeting's own id, a flag, and
 * three text fields for the signed and unsigned member lists and the minutes. greenDAO moves each
 * field to and from its column through the getter and setter pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table MEETING_ENTITY.
 */
@Entity
public class MeetingEntity {
    /**
     * Row key. It is left null on a new entity, and greenDAO's insert fills it with the rowid
     * SQLite assigns.
     */
    @Id
    public Long id;
    public boolean bigSignUped;
    /**
     * Separate from id. As a primitive long it maps to a NOT NULL column, so an unset value is
     * stored as 0.
     */
    public long meetingId;
    public String signMemberList;
    public String unsignMemberList;
    public String minutes;

    public MeetingEntity() {
    }

    public MeetingEntity(Long id, boolean bigSignUped, long meetingId, String signMemberList, String unsignMemberList, String minutes) {
        this.id = id;
        this.bigSignUped = bigSignUped;
        this.meetingId = meetingId;
        this.signMemberList = signMemberList;
        this.unsignMemberList = unsignMemberList;
        this.minutes = minutes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getBigSignUped() {
        return bigSignUped;
    }

    public void setBigSignUped(boolean bigSignUped) {
        this.bigSignUped = bigSignUped;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public String getSignMemberList() {
        return signMemberList;
    }

    public void setSignMemberList(String signMemberList) {
        this.signMemberList = signMemberList;
    }

    public String getUnsignMemberList() {
        return unsignMemberList;
    }

    public void setUnsignMemberList(String unsignMemberList) {
        this.unsignMemberList = unsignMemberList;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }
}
