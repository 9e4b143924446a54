/*
 * Serializable AnalyticsBean that describes an app launch by OS version, app version, channel and
 * package name. Besides getters and setters, its toString writes the four fields as a flat
 * JSON-style object instead of a debug format.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

public class LaunchInfo implements AnalyticsBean, Serializable {

    private String osversion;    // 系统版本
    private String appVersion;    // app版本
    private String appchannel;   // app渠道
    private String apppkg;      // app包名

    public LaunchInfo(){
        super();
    }

    /**
     * Argument order is osversion, appVersion, appchannel, apppkg. All are Strings, so the
     * compiler does not catch a swap.
     */
    public LaunchInfo(String osversion, String appVersion, String appchannel, String apppkg) {
        super();
        this.osversion = osversion;
        this.appVersion = appVersion;
        this.appchannel = appchannel;
        this.apppkg = apppkg;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppchannel() {
        return appchannel;
    }

    public String getApppkg() {
        return apppkg;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppchannel(String appchannel) {
        this.appchannel = appchannel;
    }

    public void setApppkg(String apppkg) {
        this.apppkg = apppkg;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    @Override
    public String toString() {
        // Values go in verbatim between quotes. For example, "10", "1.2", "gp" and "com.x" give
        // {"osversion":"10","appVersion":"1.2","appchannel":"gp","apppkg":"com.x"}, and a null
        // field appears as the quoted text "null".
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append("\"");
        sb.append("osversion");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append(osversion);
        sb.append("\"");
        sb.append(",");

        sb.append("\"");
        sb.append("appVersion");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append(appVersion);
        sb.append("\"");
        sb.append(",");

        sb.append("\"");
        sb.append("appchannel");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append(appchannel);
        sb.append("\"");
        sb.append(",");

        sb.append("\"");
        sb.append("apppkg");
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        sb.append(apppkg);
        // The last pair has no trailing comma, so the closing brace follows it directly.
        sb.append("\"");

        sb.append("}");
        return sb.toString();
    }
}
