package com.belrebex.qoffice.userstatus.model;

import java.io.Serializable;

/**
 * A user's status in an organisation (on leave, out, on a business trip, on holiday; 0 is none), with
 * its description and the time it runs from and to (UserStatus.checkOrgUserStatus's USInfo).
 */
public class UserStatusVO implements Serializable {
    private String uid;
    private int status;
    private String desc;
    private long beginTime;
    private long endTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
