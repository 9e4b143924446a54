/*
 * Holds one ordering record for greenDAO: an app id, an org id, a type, a shortcut id and an int
 * position. No field is marked @Id, so there is no primary key property. Fields are public, with
 * direct getters and setters.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;

/**
 * greenDAO entity: one row of table APP_ORDER_ENTITY.
 */
@Entity
public class AppOrderEntity {
    public String appId;
    public long orgId;
    public int type;
    public long shortCutId;
    /**
     * The position is a plain int with no bounds check, so ties, gaps or negative values are
     * stored as given.
     */
    public int order;

    public AppOrderEntity() {
    }

    public AppOrderEntity(String appId, long orgId, int type, long shortCutId, int order) {
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
        this.order = order;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
