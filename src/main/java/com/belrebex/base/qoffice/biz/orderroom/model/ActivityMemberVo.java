/*
 * Holds one activity member as a mutable, serializable record. uid and name fulfil MemberAble, and
 * it adds registration state, registration time and two display flags. The copy constructor lets a
 * caller change the flags on one instance without touching another.
 */
package com.belrebex.base.qoffice.biz.orderroom.model;

import com.belrebex.router.model.MemberAble;

import java.io.Serializable;

/**
 * A member of an activity: whether and when they registered, and which time the list shows.
 */
public class ActivityMemberVo implements MemberAble, Serializable {
    private String uid;
    private String name;
    private boolean isRegistered;
    /**
     * Zero until set; no unit is enforced here.
     */
    private long regTime;
    private boolean showRegTime;
    private boolean showSignTime;

    /**
     * Leaves the texts null, the flags false and the time zero.
     */
    public ActivityMemberVo() {
    }

    public ActivityMemberVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /** A copy, so one list can show other flags than another. */
    public ActivityMemberVo(ActivityMemberVo other) {
        // Copies each of the six fields, and other must not be null. uid and name become shared
        // String references, which immutability makes equivalent to copying.
        this.uid = other.uid;
        this.name = other.name;
        this.isRegistered = other.isRegistered;
        this.regTime = other.regTime;
        this.showRegTime = other.showRegTime;
        this.showSignTime = other.showSignTime;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(boolean isRegistered) {
        this.isRegistered = isRegistered;
    }

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public boolean isShowRegTime() {
        return showRegTime;
    }

    public void setShowRegTime(boolean showRegTime) {
        this.showRegTime = showRegTime;
    }

    public boolean isShowSignTime() {
        return showSignTime;
    }

    public void setShowSignTime(boolean showSignTime) {
        this.showSignTime = showSignTime;
    }
}
