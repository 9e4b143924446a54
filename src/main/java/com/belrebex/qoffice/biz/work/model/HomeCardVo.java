/*
 * Holds one card of the work tab as plain fields with accessors and no other logic besides
 * equality. Serialization writes every field, including the lists of WorkData and Shortcut, so
 * those element types must be Serializable too (Shortcut is). Equality and hashing rest on cardId
 * alone, so two cards with the same id but different names or apps count as the same card for
 * contains, remove and hash-based sets.
 */
package com.belrebex.qoffice.biz.work.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of the work tab: its kind (type), title, icon, the apps (shortCuts) or data items it shows,
 * and who sees it; the view model of the wire struct CardATO (WorkMapper converts both ways).
 */
public class HomeCardVo implements java.io.Serializable {
    /**
     * Must match between the writer and the reader of a serialized card, or reading it fails.
     */
    private static final long serialVersionUID = 1L;

    private long cardId;
    private List<WorkData> datas;
    private long deptId;
    private String horizontalIcon;
    private String icon;
    private String inToUrl;
    /**
     * An int flag: the scene list treats 1 as shown and writes 0 when the box is unchecked.
     */
    private int isShow;
    private String name;
    private int roleId;
    private int scope;
    /**
     * Declared as ArrayList, not List, so setShortCuts takes only an ArrayList; ShowToolFragment
     * copies into a new one for that reason.
     */
    private ArrayList<Shortcut> shortCuts;
    private int tag;
    private int type;
    private String uid;
    private String vRoles;
    private int xsTag;
    private boolean needReqServer;
    private boolean isExpand;

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public List<WorkData> getDatas() {
        return datas;
    }

    public void setDatas(List<WorkData> datas) {
        this.datas = datas;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getHorizontalIcon() {
        return horizontalIcon;
    }

    public void setHorizontalIcon(String horizontalIcon) {
        this.horizontalIcon = horizontalIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInToUrl() {
        return inToUrl;
    }

    public void setInToUrl(String inToUrl) {
        this.inToUrl = inToUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public ArrayList<Shortcut> getShortCuts() {
        return shortCuts;
    }

    /**
     * Stores the given list itself, so later changes to it show in this card.
     */
    public void setShortCuts(ArrayList<Shortcut> shortCuts) {
        this.shortCuts = shortCuts;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVRoles() {
        return vRoles;
    }

    public void setVRoles(String vRoles) {
        this.vRoles = vRoles;
    }

    public int getXsTag() {
        return xsTag;
    }

    public void setXsTag(int xsTag) {
        this.xsTag = xsTag;
    }

    public boolean getNeedReqServer() {
        return needReqServer;
    }

    public void setNeedReqServer(boolean needReqServer) {
        this.needReqServer = needReqServer;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /** The same card is the one of the same card id (the scene editor leaves the picked cards out of those offered). */
    @Override
    public boolean equals(Object o) {
        // Only cardId is compared; null or any other type gives false.
        return o instanceof HomeCardVo && cardId == ((HomeCardVo) o).cardId;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: cards with equal ids always get equal hashes.
        return Long.hashCode(cardId);
    }
}
