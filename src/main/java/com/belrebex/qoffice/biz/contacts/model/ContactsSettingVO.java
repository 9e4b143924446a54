/*
 * Holds the contacts settings as plain fields with getters and setters; no method here checks or
 * derives a value.
 */
package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/** The user's contacts settings: sort order, automatic updates, and whether an update waits. */
public class ContactsSettingVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int sort;
    private int displayAdvance;
    /**
     * Automatic update starts on, while Wi-Fi-only, hasNew and the number fields start at false or
     * 0 until set.
     */
    private boolean autoUpdate = true;
    private boolean onlyWifiUpdate;
    private boolean hasNew;
    private long lastUpdateTime;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDisplayAdvance() {
        return displayAdvance;
    }

    public void setDisplayAdvance(int displayAdvance) {
        this.displayAdvance = displayAdvance;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isOnlyWifiUpdate() {
        return onlyWifiUpdate;
    }

    public void setOnlyWifiUpdate(boolean onlyWifiUpdate) {
        this.onlyWifiUpdate = onlyWifiUpdate;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Stays 0 until this setter is called; nothing in this class updates it.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
