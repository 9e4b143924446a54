/*
 * Carries one shortcut as a flat set of fields with a getter and a setter each and no logic of its
 * own. Most fields are strings, including the ones named like yes/no flags, so callers compare
 * text rather than booleans; sequence, type, shortCutId and xsTag are the only ints. The class is
 * Serializable and declares no serialVersionUID, so the runtime derives one from the class shape,
 * and adding, removing or retyping a field changes the serialized form.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * A shortcut on a life-page card, copied field by field from the server's ShortCutVo (VillageMapper).
 */
public class VillageShortCutVo implements Serializable {
    /**
     * Every field is null or 0 until its setter runs, and setters accept null; nothing checks one
     * field against another.
     */
    private String targetType;
    private String target;
    private String name;
    private String icon;
    private String parentId;
    /**
     * An int, so it reads 0 when never set, which cannot be told apart from a set 0.
     */
    private int sequence;
    private int type;
    private String appId;
    private String appSrc;
    private String desc;
    /**
     * Flags such as isNew, isHot, isWebUrl, isAll and isShortApp are kept as the text they were
     * copied with; their values are not checked here.
     */
    private String isNew;
    private String siteId;
    private String accountId;
    /**
     * An int, unlike the string ids around it such as appId, siteId and accountId.
     */
    private int shortCutId;
    private String tokenType;
    private String isVisibleModified;
    private String needUpdateApp;
    private String isHot;
    /**
     * isWebUrl and webUrl are independent fields; setting one does not touch the other.
     */
    private String isWebUrl;
    private String webUrl;
    private String bgColor;
    /**
     * Kept as one string, with no parsing here.
     */
    private String tokenParam;
    private String message;
    private String searchConfig;
    private String bubbleName;
    private String exId;
    private String isAll;
    /**
     * Another text flag, held like isNew above.
     */
    private String subscribed;
    private String adminUrl;
    private String tag;
    private String shortcutTag;
    /**
     * An int, while tag and shortcutTag above are strings.
     */
    private int xsTag;
    private String isShortApp;

    /**
     * Accessors read and write the field directly, with no copying, defaults or conversion.
     */
    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSrc() {
        return appSrc;
    }

    public void setAppSrc(String appSrc) {
        this.appSrc = appSrc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(int shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getIsVisibleModified() {
        return isVisibleModified;
    }

    public void setIsVisibleModified(String isVisibleModified) {
        this.isVisibleModified = isVisibleModified;
    }

    public String getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(String needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsWebUrl() {
        return isWebUrl;
    }

    public void setIsWebUrl(String isWebUrl) {
        this.isWebUrl = isWebUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Stored as given, with no colour parsing.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTokenParam() {
        return tokenParam;
    }

    public void setTokenParam(String tokenParam) {
        this.tokenParam = tokenParam;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSearchConfig() {
        return searchConfig;
    }

    public void setSearchConfig(String searchConfig) {
        this.searchConfig = searchConfig;
    }

    public String getBubbleName() {
        return bubbleName;
    }

    public void setBubbleName(String bubbleName) {
        this.bubbleName = bubbleName;
    }

    public String getExId() {
        return exId;
    }

    public void setExId(String exId) {
        this.exId = exId;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public String getAdminUrl() {
        return adminUrl;
    }

    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShortcutTag() {
        return shortcutTag;
    }

    public void setShortcutTag(String shortcutTag) {
        this.shortcutTag = shortcutTag;
    }

    public int getXsTag() {
        return xsTag;
    }

    public void setXsTag(int xsTag) {
        this.xsTag = xsTag;
    }

    /**
     * Getter names keep the field's is prefix, as getIsShortApp, so they return the string rather
     * than follow the boolean isX form.
     */
    public String getIsShortApp() {
        return isShortApp;
    }

    public void setIsShortApp(String isShortApp) {
        this.isShortApp = isShortApp;
    }
}
