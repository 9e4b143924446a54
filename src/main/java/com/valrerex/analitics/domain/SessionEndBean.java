/*
 * Session-end record with an end timestamp, a duration, a suspend flag and a suspend duration. It
 * extends HashMap, but these four values are ordinary fields, not map entries.
 */
package com.valrerex.analitics.domain;

import java.util.HashMap;

public class SessionEndBean extends HashMap<String,String> implements AnalyticsBean {

    /**
     * put, get, equals and hashCode inherited from HashMap see only map entries, never these
     * fields, so two beans with different endTs can compare equal.
     */
    private String endTs;
    private String duration;
    /**
     * A bean built without setters reads 0 here and "0" for passbyDuration.
     */
    private int sessionSuspend = 0; // 会话悬停
    private String passbyDuration = "0"; // 会话悬停时长

    public SessionEndBean(){
        super();
    }

    public SessionEndBean(String endTs, String duration) {
        super();
        this.endTs = endTs;
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getPassbyDuration() {
        return passbyDuration;
    }

    public int getSessionSuspend() {
        return sessionSuspend;
    }

    public void setPassbyDuration(String passbyDuration) {
        this.passbyDuration = passbyDuration;
    }

    public void setSessionSuspend(int sessionSuspend) {
        this.sessionSuspend = sessionSuspend;
    }

    @Override public String toString() {
        return "SessionEndBean{" + "endTs='" + endTs + '\'' + ", duration='" + duration + '\''
            + "sessionSuspend='" + sessionSuspend + '\'' + "passbyDuration='" + passbyDuration + '\'' + '}';
    }
}
