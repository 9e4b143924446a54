/*
 * Holds one program-click report: program id, click kind and channel id, on top of the user fields
 * of the base event. The nested enums give the report key of each field and the string of each
 * click kind. Setters store any string without checking it.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * A click on a program: which program, which click, in which channel.
 */
public class MGSVProgramClickEvent extends MGSVSQMBaseEvents {

    /**
     * Report keys of this event; getEventName gives the key, for example PROGRAM_CLICK_EVENT gives
     * "clickType". There is no key for the channel id here.
     */
    public enum MGSVProgramClickEventType {
        PROGRAM_ID("programId"),
        PROGRAM_CLICK_EVENT("clickType"),
        SDK_VERSION("sdkVersion");
        private final String eventName;

        MGSVProgramClickEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * The kinds of click reported.
     */
    public enum MGSVClickType {
        MORE("more"),
        RETRY("retry"),
        /**
         * Reported as "openApp".
         */
        OPEN_MIGU_VIDEO("openApp");
        private final String clickType;

        MGSVClickType(String clickType) {
            this.clickType = clickType;
        }

        public String getClickType() {
            return clickType;
        }
    }

    private String programID;
    /**
     * Click kind as a string, such as a value from MGSVClickType.getClickType(); any string is
     * accepted.
     */
    private String programClickEvent;
    private String mgsvChannelId;

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getProgramClickEvent() {
        return programClickEvent;
    }

    public void setProgramClickEvent(String programClickEvent) {
        this.programClickEvent = programClickEvent;
    }

    public String getMgsvChannelId() {
        return mgsvChannelId;
    }

    public void setMgsvChannelId(String mgsvChannelId) {
        this.mgsvChannelId = mgsvChannelId;
    }
}
