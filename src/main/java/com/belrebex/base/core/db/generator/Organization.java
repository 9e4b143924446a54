/*
 * Holds one organization row: a Long id used as the greenDAO key, plus name, pinyin and two
 * boolean flags. The values are readable both as public fields and through getters and setters.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table ORGANIZATION.
 */
@Entity
public class Organization {
    /**
     * A boxed Long, so null can mean the row is not yet inserted.
     */
    @Id
    public Long id;
    public String name;
    public String pinyin;
    public boolean isAuth;
    public boolean modifyInfo;

    public Organization() {
    }

    /**
     * Takes values in column order; OrganizationDao.readEntity calls it with the fields read from
     * cursor offsets 0 to 4.
     */
    public Organization(Long id, String name, String pinyin, boolean isAuth, boolean modifyInfo) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.isAuth = isAuth;
        this.modifyInfo = modifyInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public boolean getModifyInfo() {
        return modifyInfo;
    }

    public void setModifyInfo(boolean modifyInfo) {
        this.modifyInfo = modifyInfo;
    }
}
