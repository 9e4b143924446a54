/*
 * Holds one row of click data for greenDAO: an app id, an org id, a type, a shortcut id, a time
 * and a click count. No field carries @Id, so the row has no primary key property here. The fields
 * are public and can also be reached through plain getters and setters, which do no checks.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * greenDAO entity: one row of table APP_CLICK_ENTITY.
 */
@Entity
public class AppClickEntity {
    public String appId;
    public long orgId;
    public int type;
    public long shortCutId;
    public long time;
    /**
     * A plain int, so incrementing it past 2147483647 wraps it to a negative value.
     */
    public int clickCount;

    public AppClickEntity() {
    }

    /**
     * Assigns each argument to the field of the same name, in declaration order, with no checks.
     */
    public AppClickEntity(String appId, long orgId, int type, long shortCutId, long time, int clickCount) {
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.time = time;
        this.clickCount = clickCount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
}
