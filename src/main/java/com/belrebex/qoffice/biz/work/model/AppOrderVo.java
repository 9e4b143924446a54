package com.belrebex.qoffice.biz.work.model;

/**
 * The place of a work app in the user's own order (stored as AppOrderEntity): which app (appId, type,
 * shortCutId) of which organisation, at which position (order).
 */
public class AppOrderVo {
    private String appId;
    private long orgId;
    private int type;
    private long shortCutId;
    private int order;

    public AppOrderVo() {
    }

    public AppOrderVo(String appId, long orgId, int type, long shortCutId) {
        this.appId = appId;
        this.orgId = orgId;
        this.type = type;
        this.shortCutId = shortCutId;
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

    /** The same app of the same organisation, whatever its place. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppOrderVo)) {
            return false;
        }
        AppOrderVo other = (AppOrderVo) o;
        return orgId == other.orgId && type == other.type && shortCutId == other.shortCutId
                && (appId == null ? other.appId == null : appId.equals(other.appId));
    }

    @Override
    public int hashCode() {
        return (appId == null ? 0 : appId.hashCode()) * 31 + (int) shortCutId;
    }
}
