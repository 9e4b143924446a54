/*
 * Carries the whole work tab response as plain Serializable fields with getters and setters and no
 * logic of its own. Its int flags keep their values exactly as received, and nothing here reads or
 * checks them. The lists are stored as given, so changes made through a getter's result show in
 * this object.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * The work tab as the server sends it (wire struct WorkATO): its cards, all apps, the layout flag and
 * the version; type tells which layout the tab is in.
 */
public class HomeWorkVo implements java.io.Serializable {
    /**
     * Must match between the writer and the reader of a serialized object, or reading it fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Held apart from each card's own shortCuts list; nothing here keeps the two in step.
     */
    private List<Shortcut> allShortcuts;
    private List<HomeCardVo> cards;
    private int isAdminUpdate;
    private int isShowSceneEdit;
    private int showFlag;
    private List<String> tagNewAppIds;
    private long version;
    private int type;

    public List<Shortcut> getAllShortcuts() {
        return allShortcuts;
    }

    public void setAllShortcuts(List<Shortcut> allShortcuts) {
        this.allShortcuts = allShortcuts;
    }

    public List<HomeCardVo> getCards() {
        return cards;
    }

    public void setCards(List<HomeCardVo> cards) {
        this.cards = cards;
    }

    public int getIsAdminUpdate() {
        return isAdminUpdate;
    }

    public void setIsAdminUpdate(int isAdminUpdate) {
        this.isAdminUpdate = isAdminUpdate;
    }

    public int getIsShowSceneEdit() {
        return isShowSceneEdit;
    }

    public void setIsShowSceneEdit(int isShowSceneEdit) {
        this.isShowSceneEdit = isShowSceneEdit;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public List<String> getTagNewAppIds() {
        return tagNewAppIds;
    }

    public void setTagNewAppIds(List<String> tagNewAppIds) {
        this.tagNewAppIds = tagNewAppIds;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
