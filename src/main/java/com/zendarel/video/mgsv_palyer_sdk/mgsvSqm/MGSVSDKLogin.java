/*
 * Holds one SDK-login report, the login time and channel id, on top of the user fields of the base
 * event. The nested enum gives the report keys.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * The SDK started for a user: when, in which channel.
 */
public class MGSVSDKLogin extends MGSVSQMBaseEvents {

    /**
     * Report keys; SDK_LOGIN gives "loginTime".
     */
    public enum MGSVLoginEventType {
        SDK_LOGIN("loginTime"),
        SDK_VERSION("sdkVersion");
        private final String eventName;

        MGSVLoginEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * Value for the "loginTime" key, stored as given without a format check.
     */
    private String loginTime;
    private String mgsvChannelId;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getMgsvChannelId() {
        return mgsvChannelId;
    }

    public void setMgsvChannelId(String mgsvChannelId) {
        this.mgsvChannelId = mgsvChannelId;
    }
}
