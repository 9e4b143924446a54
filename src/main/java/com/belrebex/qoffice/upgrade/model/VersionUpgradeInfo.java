/*
 * Serializable holder for the result of an upgrade check, filled through its setters.
 * hasNewVersion compares the offered version with the fixed string "1.0.4". overLimit tells
 * whether more than a day has passed since lastCheckTime. getApkName derives the download file
 * name from the version, and isForce reads status.
 */
package com.belrebex.qoffice.upgrade.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VersionUpgradeInfo implements Serializable{
    public final static String APK_NAME = "com.belrebex.haxc";
    private int status;
    private String version;
    private String url;
    private String description;
    private long lastCheckTime;
    private int appSize;

    /**
     * Compares the first three dot-separated parts as numbers, left to right, and the first part
     * that differs decides. For example, "1.0.10" against "1.0.4" gives 1=1, then 0=0, then 10>4,
     * so the result is true. These cases give false: a null or empty version, fewer than three
     * parts, equal first three parts, or a part that is not a number (the parse exception is
     * swallowed). Parts after the third are ignored.
     */
    public boolean hasNewVersion() {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String self = "1.0.4";
        int i = 0;
        try {
            String[] newVersions = version.split("\\.");
            String[] selfs = self.split("\\.");
            if (selfs.length < 3 || newVersions.length < 3) {
                return false;
            }
            while (i < 3) {
                long newSubVersion = Long.valueOf(newVersions[i]);
                long selfSubVersion = Long.valueOf(selfs[i]);
                if (newSubVersion > selfSubVersion) {
                    return true;
                } else if (newSubVersion < selfSubVersion) {
                    return false;
                }
                i++;
            }
        } catch (Exception e){}
        return false;
    }

    public boolean overLimit() {
        // 24*60*60*1000 is 86,400,000 ms, one day, which still fits in an int. A lastCheckTime of
        // 0 counts as over the limit.
        return System.currentTimeMillis() - lastCheckTime > 24 * 60 * 60 * 1000;
    }

    public String getApkName() {
        String name = APK_NAME;
        // For example, version " 2.1.0 " gives "com.belrebex.haxc-2.1.0.apk", and a null version
        // gives "com.belrebex.haxc.apk".
        name += version == null ? "" : "-" + version.trim();
        name += ".apk";
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public int getAppSize() {
        return appSize;
    }

    public void setAppSize(int appSize) {
        this.appSize = appSize;
    }
    /**
     * True only when status is exactly 3.
     */
    public boolean isForce() {
        return status == 3;
    }

}
