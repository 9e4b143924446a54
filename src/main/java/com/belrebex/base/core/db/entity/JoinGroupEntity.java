/*
 * Holds one group join record for greenDAO: the group id and name, the uid and name of one person
 * and of a source person, a status, a type and two times. The nullable Long id is the row key.
 * None of the other fields is unique, so repeated records for the same group and uid are kept as
 * separate rows.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table JOIN_GROUP_ENTITY.
 */
@Entity
public class JoinGroupEntity {
    @Id
    public Long id;
    public long groupId;
    public String uid;
    public String name;
    public String srcName;
    public String groupName;
    /**
     * status and type are raw ints; this class defines no allowed values.
     */
    public int status;
    public long createTime;
    /**
     * optTime is a String while createTime is a long, so comparing the two needs parsing first.
     */
    public String optTime;
    public String srcUid;
    public int type;

    public JoinGroupEntity() {
    }

    /**
     * Takes the eleven fields in declaration order and assigns each unchanged.
     */
    public JoinGroupEntity(Long id, long groupId, String uid, String name, String srcName, String groupName, int status, long createTime, String optTime, String srcUid, int type) {
        this.id = id;
        this.groupId = groupId;
        this.uid = uid;
        this.name = name;
        this.srcName = srcName;
        this.groupName = groupName;
        this.status = status;
        this.createTime = createTime;
        this.optTime = optTime;
        this.srcUid = srcUid;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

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

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getOptTime() {
        return optTime;
    }

    /**
     * Stores the string as given; no format is checked.
     */
    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getSrcUid() {
        return srcUid;
    }

    public void setSrcUid(String srcUid) {
        this.srcUid = srcUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
