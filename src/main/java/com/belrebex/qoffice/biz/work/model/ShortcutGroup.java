package com.belrebex.qoffice.biz.work.model;

/**
 * A group of shortcuts on a work card (wire struct ShortCutGroup).
 */
public class ShortcutGroup implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int shortCutGroupId;
    private boolean isExpand;

    public int getShortCutGroupId() {
        return shortCutGroupId;
    }

    public void setShortCutGroupId(int shortCutGroupId) {
        this.shortCutGroupId = shortCutGroupId;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
