/*
 * Holds one friend-request record as a plain mutable object that FriendReqEntityDao maps to a
 * table row. The DAO fills it through the all-field constructor or the setters and writes the new
 * id back after an insert.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table FRIEND_REQ_ENTITY.
 */
@Entity
public class FriendReqEntity {
    /**
     * Null until the row is inserted; FriendReqEntityDao then sets it to the row id that SQLite
     * assigned.
     */
    @Id
    public Long id;
    public String uid;
    /**
     * A boxed Short, so null is kept as a NULL column. A value such as 3 is stored as integer 3
     * and read back with getShort.
     */
    public Short state;
    public String name;
    public long modifyTime;
    public String content_new;
    public String orgName;
    public String mobile;
    public String source;
    /**
     * Stored as 1 for true and 0 for false in a NOT NULL column; any non-zero value reads back as
     * true. isDel is stored the same way.
     */
    public boolean read;
    public boolean isDel;

    public FriendReqEntity() {
    }

    /**
     * Parameter order matches the column order in which FriendReqEntityDao.readEntity passes
     * values, with modifyTime fifth.
     */
    public FriendReqEntity(Long id, String uid, Short state, String name, long modifyTime, String content_new, String orgName, String mobile, String source, boolean read, boolean isDel) {
        this.id = id;
        this.uid = uid;
        this.state = state;
        this.name = name;
        this.modifyTime = modifyTime;
        this.content_new = content_new;
        this.orgName = orgName;
        this.mobile = mobile;
        this.source = source;
        this.read = read;
        this.isDel = isDel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getContent_new() {
        return content_new;
    }

    public void setContent_new(String content_new) {
        this.content_new = content_new;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }
}
