/*
 * Holds one app entry for greenDAO: its ids, ordering and flag fields, pinyin search strings and
 * colour, plus the launch data (target, target type, token type, site and account ids, message).
 * The Long id marked @Id is the row key. Because it is an object it can be null, which lets
 * greenDAO assign a key when the row is first inserted. Each field is public and mirrored by a
 * getter and setter that read or write it directly.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table APP_INFO_ENTITY.
 */
@Entity
public class AppInfoEntity {
    /**
     * Null before the first insert; after it, greenDAO writes the assigned row id back here.
     */
    @Id
    public Long id;
    public int appType;
    public long orgId;
    /**
     * isHot and isNew are ints rather than booleans, so any integer can be stored; the code sets
     * no range.
     */
    public int isHot;
    public int isNew;
    public String appId;
    public int sequence;
    public long shortCutId;
    public int type;
    /**
     * pinYin and shortPinYin are two separate strings, and nothing here derives one from the
     * other. Whoever sets the name must keep them in step.
     */
    public String pinYin;
    public String shortPinYin;
    /**
     * bgColor is kept as text, not as a parsed colour value.
     */
    public String bgColor;
    // what opening the app reads (CommonHelper.openApp/openAppWithOrg)
    public String name;
    public String target;
    public int targetType;
    public int tokenType;
    public long siteId;
    public long accountId;
    /**
     * Kept under its name as written; its accessors are getRGet and setRGet.
     */
    public int rGet;
    public String message;
    /**
     * A primitive boolean, so it is false on entities made by the no-argument constructor.
     */
    public boolean needUpdateApp;

    public AppInfoEntity() {
    }

    /**
     * Takes all 21 fields in declaration order, id first, and assigns each unchanged. Passing null
     * as id leaves the key unset.
     */
    public AppInfoEntity(Long id, int appType, long orgId, int isHot, int isNew, String appId, int sequence, long shortCutId, int type, String pinYin, String shortPinYin, String bgColor,
            String name, String target, int targetType, int tokenType, long siteId, long accountId, int rGet, String message, boolean needUpdateApp) {
        this.id = id;
        this.appType = appType;
        this.orgId = orgId;
        this.isHot = isHot;
        this.isNew = isNew;
        this.appId = appId;
        this.sequence = sequence;
        this.shortCutId = shortCutId;
        this.type = type;
        this.pinYin = pinYin;
        this.shortPinYin = shortPinYin;
        this.bgColor = bgColor;
        this.name = name;
        this.target = target;
        this.targetType = targetType;
        this.tokenType = tokenType;
        this.siteId = siteId;
        this.accountId = accountId;
        this.rGet = rGet;
        this.message = message;
        this.needUpdateApp = needUpdateApp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * Returns the raw int; callers decide which values count as hot.
     */
    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getShortCutId() {
        return shortCutId;
    }

    public void setShortCutId(long shortCutId) {
        this.shortCutId = shortCutId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getShortPinYin() {
        return shortPinYin;
    }

    public void setShortPinYin(String shortPinYin) {
        this.shortPinYin = shortPinYin;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getRGet() {
        return rGet;
    }

    public void setRGet(int rGet) {
        this.rGet = rGet;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Uses the get prefix rather than is for a boolean, the same way the other accessors here are
     * named.
     */
    public boolean getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }
}
