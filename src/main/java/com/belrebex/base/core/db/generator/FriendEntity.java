/*
 * Holds one friend record as a plain mutable object that greenDAO maps to a table row.
 * FriendEntityDao reads every field through the getters, fills new instances through the all-field
 * constructor or the setters, and writes id back after an insert.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table FRIEND_ENTITY.
 */
@Entity
public class FriendEntity {
    /**
     * Boxed so that null can mean not yet stored; while it is null, FriendEntityDao leaves the key
     * unbound and SQLite assigns the row id on insert.
     */
    @Id
    public Long id;
    public String uid;
    public String name;
    public String mobile;
    public String pinyin;
    public String remark;
    public String shortPinyin;
    /**
     * Primitive, so it defaults to 0 and is always written; its column is declared NOT NULL.
     */
    public long modifyTime;

    public FriendEntity() {
    }

    /**
     * Argument order follows the column order, which FriendEntityDao.readEntity relies on when it
     * passes cursor values by position.
     */
    public FriendEntity(Long id, String uid, String name, String mobile, String pinyin, String remark, String shortPinyin, long modifyTime) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.pinyin = pinyin;
        this.remark = remark;
        this.shortPinyin = shortPinyin;
        this.modifyTime = modifyTime;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShortPinyin() {
        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
