/*
 * Carries one activity between layers as a plain mutable bean. Every field is private with a
 * getter and setter, and none of them checks or converts values, so keeping the fields consistent
 * is left to whoever fills the object; examples are registerCount against uplimitCount, or
 * signStatus against QRCode. Being Serializable, it can be written out by Java serialization
 * whole, and that also serializes the sponsor, the member list, the department ids and the
 * attachments it holds, so those objects must be serializable at run time.
 */
package com.belrebex.qoffice.biz.activity.model;

import com.belrebex.base.qoffice.biz.orderroom.model.ActivityMemberVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An activity: theme, kind, sponsor, time and registration deadline, the places (uplimitCount, 0
 * for no limit) and how many registered, status (2 cancelled), whether the user registered, the
 * sign-in state (signStatus 1 open, 2 closed; QRCode while open), whom it informs and its files.
 */
public class ActivityVO implements Serializable {
    /**
     * Zero until set, as for every primitive field here, so nothing in the class tells an unset id
     * from a real one.
     */
    private long activityId;
    private String theme;
    private String content;
    private int type;
    private ActivityMemberVo sponsor;
    /**
     * beginTime, endTime and regDeadline are plain longs with no ordering check, so a deadline
     * after the end, or an end before the begin, is stored as given.
     */
    private long beginTime;
    private long endTime;
    private long regDeadline;
    private String address;
    /**
     * Because no limit is coded as 0, a check for a full activity must test uplimitCount > 0
     * first; otherwise registerCount >= uplimitCount gives 0 >= 0 and an unlimited activity with
     * nobody registered looks full.
     */
    private int uplimitCount;
    private int registerCount;
    private int status;
    /**
     * register and sign are flags for the current user, while registerCount and signCount count
     * everyone; the two kinds are set independently and never derived from each other.
     */
    private boolean register;
    private int signStatus;
    /**
     * The field keeps its capitals, so its accessors are getQRCode and setQRCode.
     */
    private String QRCode;
    private boolean sign;
    private int signCount;
    /**
     * The three lists start empty, so a fresh object never returns null from its list getters,
     * until a setter is handed null.
     */
    private List<ActivityMemberVo> informedUsers = new ArrayList<>();
    private List<Long> informedDepartments = new ArrayList<>();
    private List<AttachmentVO> attachments = new ArrayList<>();

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ActivityMemberVo getSponsor() {
        return sponsor;
    }

    public void setSponsor(ActivityMemberVo sponsor) {
        this.sponsor = sponsor;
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

    public long getRegDeadline() {
        return regDeadline;
    }

    public void setRegDeadline(long regDeadline) {
        this.regDeadline = regDeadline;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getUplimitCount() {
        return uplimitCount;
    }

    public void setUplimitCount(int uplimitCount) {
        this.uplimitCount = uplimitCount;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object.
     */
    public List<ActivityMemberVo> getInformedUsers() {
        return informedUsers;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up here too.
     */
    public void setInformedUsers(List<ActivityMemberVo> informedUsers) {
        this.informedUsers = informedUsers;
    }

    public List<Long> getInformedDepartments() {
        return informedDepartments;
    }

    public void setInformedDepartments(List<Long> informedDepartments) {
        this.informedDepartments = informedDepartments;
    }

    public List<AttachmentVO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVO> attachments) {
        this.attachments = attachments;
    }
}
