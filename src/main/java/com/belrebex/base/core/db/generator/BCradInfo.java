/*
 * Holds one row of BCRAD_INFO as public fields, each with a getter and a setter, which
 * BCradInfoDao reads and writes column by column. A null id marks an entity that has no row number
 * yet.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table BCRAD_INFO.
 */
@Entity
public class BCradInfo {
    @Id
    public Long id;
    public String uuId;
    public long groupId;
    public String picPath;
    public String date;
    /** The card photo's upload state (UploadState's name). */
    public String status;

    /**
     * Leaves id and every String field null and groupId at 0.
     */
    public BCradInfo() {
    }

    /**
     * Takes every field except status, which stays null here. BCradInfoDao.readEntity sets status
     * separately after calling this constructor.
     */
    public BCradInfo(Long id, String uuId, long groupId, String picPath, String date) {
        this.id = id;
        this.uuId = uuId;
        this.groupId = groupId;
        this.picPath = picPath;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
