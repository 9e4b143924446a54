package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

/**
 * What every reported event tells of the user: the id type, the user id and the IMEI.
 */
public class MGSVSQMBaseEvents {

    /**
     * The events the SDK reports, by the name they are reported under.
     */
    public enum MGSVPlayerEventType {
        MGSDKINIT("MGSDKINIT"),
        MGSDKPAGE("MGSDKPAGE"),
        MGSV_LOGIN("MGSV_LOGIN"),
        MGSV_PROGRAM_CLICK("MGSV_PROGRAM_CLICK");
        private final String eventName;

        MGSVPlayerEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    /**
     * The keys of the user fields in a reported event.
     */
    public enum MGSVBaseUserType {
        ID_TYPE("idType"),
        USER_ID("userId"),
        USER_IMEI("imei");
        private final String id;

        MGSVBaseUserType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private String idType = "";
    private String userId = "";
    private String imei = "";

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
