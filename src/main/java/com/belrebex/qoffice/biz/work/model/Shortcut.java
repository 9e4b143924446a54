/*
 * Describes one app as plain fields with accessors and travels two ways: Java serialization and
 * the Android Parcel. writeToParcel and CREATOR simply wrap the serialized form. Identity rests on
 * type, shortCutId and appId only, so tool lists find, remove and skip duplicates by those three
 * and ignore the name, icon and every other field. getUniqueId gives a single string key drawn
 * from appId, or from shortCutId when appId is empty.
 */
package com.belrebex.qoffice.biz.work.model;

/**
 * A work app (shortcut) on a card: what it opens (targetType and target), its name and icon, and who
 * may see it (visibleSetting); the view model of the wire struct ShortCutVo.
 */
public class Shortcut implements java.io.Serializable, android.os.Parcelable {
    /**
     * Checked whenever a Shortcut is read back, whether from a stream or from a Parcel, since both
     * go through serialization.
     */
    private static final long serialVersionUID = 1L;

    /** Goes into an intent as a Parcelable too (the visible-users screen gets and returns it so). */
    public static final Creator<Shortcut> CREATOR = new Creator<Shortcut>() {
        @Override
        public Shortcut createFromParcel(android.os.Parcel in) {
            // Reads back what writeToParcel wrote, as a new deserialized object rather than the
            // instance that was written.
            return (Shortcut) in.readSerializable();
        }

        @Override
        public Shortcut[] newArray(int size) {
            return new Shortcut[size];
        }
    };

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The whole object goes through Java serialization, visibleSetting included, so writing
        // throws if VisibleVo is not Serializable.
        dest.writeSerializable(this);
    }

    private String adminUrl;
    private String appId;
    private String appSrc;
    private String bgColor;
    private String bubbleName;
    private String desc;
    private String exId;
    private String icon;
    /**
     * A long id kept apart from shortCutId; only shortCutId takes part in equals and hashCode.
     */
    private long id;
    private String isAll;
    private int isHot;
    private int isNew;
    private String isShortApp;
    private int isVisibleModified;
    private String isWebUrl;
    private String message;
    private String name;
    private boolean needUpdateApp;
    private long parentId;
    private String searchConfig;
    private int sequence;
    /**
     * An int here, while AppOrderVo keeps shortCutId as a long.
     */
    private int shortCutId;
    private String shortcutTag;
    private long siteId;
    private long accountId;
    private int rGet;
    private String subscribed;
    private String tag;
    private String target;
    private int targetType;
    private String tokenParam;
    private int tokenType;
    private int type;
    private String webUrl;
    private int xsTag;
    private VisibleVo visibleSetting;
    private String GId;

    public String getAdminUrl() {
        return adminUrl;
    }

    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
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

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBubbleName() {
        return bubbleName;
    }

    public void setBubbleName(String bubbleName) {
        this.bubbleName = bubbleName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExId() {
        return exId;
    }

    public void setExId(String exId) {
        this.exId = exId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIsAll() {
        return isAll;
    }

    public void setIsAll(String isAll) {
        this.isAll = isAll;
    }

    /**
     * Named isHot although it returns an int, unlike the get-prefixed accessors of the other int
     * flags.
     */
    public int isHot() {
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

    public String getIsShortApp() {
        return isShortApp;
    }

    public void setIsShortApp(String isShortApp) {
        this.isShortApp = isShortApp;
    }

    public int getIsVisibleModified() {
        return isVisibleModified;
    }

    public void setIsVisibleModified(int isVisibleModified) {
        this.isVisibleModified = isVisibleModified;
    }

    public String getIsWebUrl() {
        return isWebUrl;
    }

    public void setIsWebUrl(String isWebUrl) {
        this.isWebUrl = isWebUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getNeedUpdateApp() {
        return needUpdateApp;
    }

    public void setNeedUpdateApp(boolean needUpdateApp) {
        this.needUpdateApp = needUpdateApp;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getSearchConfig() {
        return searchConfig;
    }

    public void setSearchConfig(String searchConfig) {
        this.searchConfig = searchConfig;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getShortCutId() {
        return shortCutId;
    }

    /**
     * Changes equality and hash, as setAppId and setType do, so do not call these while the
     * shortcut sits in a hash-based set or map.
     */
    public void setShortCutId(int shortCutId) {
        this.shortCutId = shortCutId;
    }

    public String getShortcutTag() {
        return shortcutTag;
    }

    public void setShortcutTag(String shortcutTag) {
        this.shortcutTag = shortcutTag;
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

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public String getTokenParam() {
        return tokenParam;
    }

    public void setTokenParam(String tokenParam) {
        this.tokenParam = tokenParam;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getXsTag() {
        return xsTag;
    }

    public void setXsTag(int xsTag) {
        this.xsTag = xsTag;
    }

    public VisibleVo getVisibleSetting() {
        return visibleSetting;
    }

    public void setVisibleSetting(VisibleVo visibleSetting) {
        this.visibleSetting = visibleSetting;
    }

    public String getGId() {
        return GId;
    }

    public void setGId(String GId) {
        this.GId = GId;
    }

    /** The key of this app's red dot: its app id, or its shortcut id when it has none. */
    public String getUniqueId() {
        // Null and empty appId both fall back to the id: appId null with shortCutId 42 gives "42",
        // while a non-empty appId is returned whatever the id.
        return appId == null || appId.isEmpty() ? String.valueOf(shortCutId) : appId;
    }

    /** The same app: same app id, type and shortcut id (the lists of tools are compared so). */
    @Override
    public boolean equals(Object o) {
        // Also false for null.
        if (!(o instanceof Shortcut)) {
            return false;
        }
        Shortcut other = (Shortcut) o;
        // A null appId equals only a null appId, and an empty appId is not equal to a null one,
        // although getUniqueId treats the two alike.
        return type == other.type && shortCutId == other.shortCutId
                && (appId == null ? other.appId == null : appId.equals(other.appId));
    }

    @Override
    public int hashCode() {
        // Uses appId and shortCutId, which equals also compares, so equal shortcuts always hash
        // alike, and shortcuts that differ only in type share a hash; for example appId null with
        // shortCutId 7 hashes to 7.
        return (appId == null ? 0 : appId.hashCode()) * 31 + shortCutId;
    }
}
