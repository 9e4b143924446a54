/*
 * Plain data holder for one CONTACT_MATCHED row, read and written by ContactMatchedDao through its
 * getters, setters and full constructor. The Long id is null until the row is first inserted,
 * after which the DAO sets it from SQLite's row id. The type field is a primitive int, so an unset
 * one is stored as 0.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table CONTACT_MATCHED.
 */
@Entity
public class ContactMatched {
    @Id
    public Long id;
    public int type;
    public String mobile;
    public String uid;
    public String md5Mobile;
    public String name;

    public ContactMatched() {
    }

    /**
     * Argument order is the column order, ordinal 0 to 5, which ContactMatchedDao.readEntity
     * relies on when it passes cursor values by position.
     */
    public ContactMatched(Long id, int type, String mobile, String uid, String md5Mobile, String name) {
        this.id = id;
        this.type = type;
        this.mobile = mobile;
        this.uid = uid;
        this.md5Mobile = md5Mobile;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMd5Mobile() {
        return md5Mobile;
    }

    public void setMd5Mobile(String md5Mobile) {
        this.md5Mobile = md5Mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
