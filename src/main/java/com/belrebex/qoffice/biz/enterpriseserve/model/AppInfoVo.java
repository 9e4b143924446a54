package com.belrebex.qoffice.biz.enterpriseserve.model;

import com.belrebex.component.util.pinyin.PinyinUnit;
import java.util.List;

/**
 * An app of the service tab, the app search and the work apps: what it opens (targetType and target,
 * with the token it asks for), its name and icon, its red-dot flags and unread count; the view model of
 * the wire struct ShortCutVo and of the stored AppInfoEntity.
 */
public class AppInfoVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String appId;
    private String name;
    private String icon;
    private String desc;
    private int type;
    private String target;
    private int targetType;
    private int tokenType;
    private String tokenParam;
    private long siteId;
    private long accountId;
    private int rGet;
    private String message;
    private boolean needUpdateApp;
    private boolean isNew;
    private boolean isHot;
    private long msgCount;
    private transient List<PinyinUnit> pinyinUnits;
    private String bgColor;
    private int sequence;
    private long shortCutId;
    private long orgId;
    private int appType;
    private boolean needAlertThird;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getTokenParam() {
        return tokenParam;
    }

    public void setTokenParam(String tokenParam) {
        this.tokenParam = tokenParam;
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

    public boolean getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    public boolean isNew() {
        return isNew;
    }

    /** Takes the flag as the server and the stored entity carry it: 1 set, else not. */
    public void setIsNew(int isNew) {
        this.isNew = isNew == 1;
    }

    public boolean isHot() {
        return isHot;
    }

    /** Takes the flag as the server and the stored entity carry it: 1 set, else not. */
    public void setIsHot(int isHot) {
        this.isHot = isHot == 1;
    }

    public long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }

    public List<PinyinUnit> getPinyinUnits() {
        return pinyinUnits;
    }

    public void setPinyinUnits(List<PinyinUnit> pinyinUnits) {
        this.pinyinUnits = pinyinUnits;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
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

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean needAlertThird() {
        return needAlertThird;
    }

    public void setNeedAlertThird(boolean needAlertThird) {
        this.needAlertThird = needAlertThird;
    }

    /** The key of this app's red dot: its app id, or its shortcut id when it has none. */
    public String getUniqueId() {
        return appId == null || appId.isEmpty() ? String.valueOf(shortCutId) : appId;
    }
}
