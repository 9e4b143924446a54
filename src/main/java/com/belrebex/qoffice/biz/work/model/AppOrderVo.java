package com.belrebex.qoffice.biz.work.model;

/**
 * The place of an app in the user's own order of the work apps (AppOrderEntity).
 */
public class AppOrderVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String appId;
    private long orgId;
    private int type;
    private long shortCutId;
    private int order;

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
