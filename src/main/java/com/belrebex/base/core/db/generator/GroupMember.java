/*
 * Holds one group membership record as a plain mutable object that GroupMemberDao maps to a table
 * row. Neither constructor takes isGag, so the DAO sets it afterwards.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table GROUP_MEMBER.
 */
@Entity
public class GroupMember {
    /**
     * Null until GroupMemberDao writes back the id of the inserted row.
     */
    @Id
    public Long id;
    public String userName;
    /**
     * Together with uid, it forms the pair that GroupMemberDao's unique index constrains.
     */
    public String cid;
    public String uid;
    public String pinyin;
    /**
     * Not set by any constructor, so it starts false unless setIsGag is called; it is stored as 1
     * or 0.
     */
    public boolean isGag;

    public GroupMember() {
    }

    public GroupMember(Long id, String userName, String cid, String uid, String pinyin) {
        this.id = id;
        this.userName = userName;
        this.cid = cid;
        this.uid = uid;
        this.pinyin = pinyin;
    }

    /**
     * Leaves pinyin null and isGag false.
     */
    public GroupMember(Long id, String userName, String cid, String uid) {
        this.id = id;
        this.userName = userName;
        this.cid = cid;
        this.uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean getIsGag() {
        return isGag;
    }

    public void setIsGag(boolean isGag) {
        this.isGag = isGag;
    }
}
