/*
 * Serializable holder for one shortcut group's id, type, list of shortcuts and expanded flag. Its
 * state is read and written only through plain getters and setters, with no checks or defaults
 * beyond Java's: 0, false and a null list.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.ArrayList;

/**
 * A group of shortcuts on a work card (wire struct ShortCutGroup).
 */
public class ShortcutGroup implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int shortCutGroupId;
    private int type;
    /**
     * The list is stored and returned by reference, so a caller that edits the list from
     * getShortCuts changes this group; it stays null until set.
     */
    private ArrayList<Shortcut> shortCuts;
    private boolean isExpand;

    public int getShortCutGroupId() {
        return shortCutGroupId;
    }

    public void setShortCutGroupId(int shortCutGroupId) {
        this.shortCutGroupId = shortCutGroupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Shortcut> getShortCuts() {
        return shortCuts;
    }

    public void setShortCuts(ArrayList<Shortcut> shortCuts) {
        this.shortCuts = shortCuts;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
