/*
 * Holds the result of an update check in five fields with getters and setters and no logic; the
 * strings stay null and switchBut stays 0 until set, and nothing here compares versions or
 * validates the download addresses.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * The answer to an update check: the version and where to get it.
 */
public class MGSVUpdateDataBean {
    private String downloadPage;
    private String downloadUrl;
    private String id;
    /**
     * An int read as is, with 0 both as the default and as a possible received value, so callers
     * cannot tell an unset field from a received 0.
     */
    private int switchBut;
    /**
     * Kept as a String, so any newer-or-older test must be done by the caller; plain string
     * comparison puts "1.10" before "1.9".
     */
    private String versionNumber;

    public String getDownloadPage() {
        return downloadPage;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSwitchBut() {
        return switchBut;
    }

    public void setSwitchBut(int switchBut) {
        this.switchBut = switchBut;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
