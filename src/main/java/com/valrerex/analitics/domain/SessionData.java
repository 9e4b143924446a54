/*
 * Single session record with package, app version, start and end times, duration and an active
 * flag; all but the flag are strings. Because the constructor is private, getInstance is the only
 * way to get the object, and reset clears the timing fields so it can be reused.
 */
package com.valrerex.analitics.domain;

/***
 * 会话数据
 */
public class SessionData implements AnalyticsBean {

    private static SessionData instance;

    private SessionData() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }

    private String apppkg;           //应用标识
    private String appVersion;       //应用版本号
    private String startTime;        //开始时间
    private String endTime;          //结束时间
    private String duration;         //时长
    private boolean active = false;  //是否活跃

    public void setActive(boolean active) {
        this.active = active;
    }

    // 设置会话开始时间
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    // 重置
    public SessionData reset() {
        // Works on the static instance, which is this object when it came from getInstance. Start,
        // end and duration become "", while package, version and active keep their values.
        if (instance != null) {
            instance.setStartTime("");
            instance.setEndTime("");
            instance.setDuration("");
            return instance;
        } else {
            return null;
        }
    }

    // 设置会话结束时间
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    // 获取会话开始时间
    public String getStartTime() {
        return startTime;
    }

    // 设置会话时长
    public void setDuration(String duration) {
        this.duration = duration;
    }

    // 获取会话结束时间
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "SessionData{" +
            "apppkg='" + apppkg + '\'' +
            ", appVersion='" + appVersion + '\'' +
            ", startTime='" + startTime + '\'' +
            ", endTime='" + endTime + '\'' +
            ", duration='" + duration + '\'' +
            '}';
    }
}
