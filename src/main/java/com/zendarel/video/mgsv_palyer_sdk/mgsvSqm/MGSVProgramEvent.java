/*
 * Holds one program-play report: program id, user type, publish time and channel id, on top of the
 * user fields of the base event. The nested enum gives the report key of each of them and of the
 * SDK version. Values are stored as plain strings, and nothing is checked.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * A program played: which, for what kind of user, published when, in which channel.
 */
public class MGSVProgramEvent extends MGSVSQMBaseEvents {

    /**
     * Five report keys, one per field plus sdkVersion; getEventName gives the key, for example
     * PROGRAM_USER_TYPE gives "userType".
     */
    public enum MGSVProgramEventType {
        PROGRAM_ID("programId"),
        PROGRAM_USER_TYPE("userType"),
        PROGRAM_PUBLISH_TIME("publishTime"),
        SDK_VERSION("sdkVersion"),
        MGSV_CHANNEL_ID("channelId");
        private final String eventName;

        MGSVProgramEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    private String programID;
    /**
     * Value for PROGRAM_USER_TYPE, kept under this name by its getter and setter.
     */
    private String uerType;
    /**
     * Publish time is stored as given, in no checked format.
     */
    private String programPublishTime;
    private String mgsvChannelId;

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getUerType() {
        return uerType;
    }

    public void setUerType(String uerType) {
        this.uerType = uerType;
    }

    public String getProgramPublishTime() {
        return programPublishTime;
    }

    public void setProgramPublishTime(String programPublishTime) {
        this.programPublishTime = programPublishTime;
    }

    public String getMgsvChannelId() {
        return mgsvChannelId;
    }

    public void setMgsvChannelId(String mgsvChannelId) {
        this.mgsvChannelId = mgsvChannelId;
    }
}
