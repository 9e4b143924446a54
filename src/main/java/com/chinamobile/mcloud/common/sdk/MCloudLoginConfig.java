package com.chinamobile.mcloud.common.sdk;

/**
 * A sign-in: the account (passid), the single-sign-on token and the account type (pintype).
 */
public class MCloudLoginConfig {
    private String passid;

    private String ssoToken;

    private String pintype;

    public String getPassid() {
        return passid;
    }

    public void setPassid(String passid) {
        this.passid = passid;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getPintype() {
        return pintype;
    }

    public void setPintype(String pintype) {
        this.pintype = pintype;
    }
}
