/*
 * Plain serializable holder for one room booking. RoomMapper fills it from the protocol's booking
 * info or from a cache row, and maps it back to a cache row. Its fields are matched as bean
 * properties by name, so the getter and setter names decide what the mappings copy.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * A booking of a room: who booked it, for which span and subject, and its approval state.
 */
public class BookRoomVo implements Serializable {
    /**
     * The booking id becomes the cache row's id in RoomMapper.bookVo2Db, and MyBookRoomVo.getBid()
     * reads it through.
     */
    private long bid;
    private long roomId;
    /**
     * RoomMapper's list mapping overwrites this with the org id passed to it, after each booking
     * is mapped.
     */
    private long orgId;
    private String roomName;
    private String uid;
    private String userName;
    /**
     * MyBookRoomVo reads beginTime and endTime through, and returns 0 for both when it has no
     * booking.
     */
    private long beginTime;
    private long endTime;
    private String purpose;
    /**
     * The int status is stored as the protocol delivers it; nothing here maps it to a name.
     */
    private int approveStatus;
    private String approveId;
    /**
     * The accessors getIsCanceled/setIsCanceled keep the property name isCanceled. Renaming them
     * to isCanceled()/setCanceled() would make the property canceled, and with unmapped targets
     * ignored, the mapper would then drop it silently.
     */
    private boolean isCanceled;
    /**
     * Named like isCanceled, for the same reason.
     */
    private boolean isPushed;
    private long meetingInviteId;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public boolean getIsCanceled() {
        return isCanceled;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }

    public boolean getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(boolean isPushed) {
        this.isPushed = isPushed;
    }

    public long getMeetingInviteId() {
        return meetingInviteId;
    }

    public void setMeetingInviteId(long meetingInviteId) {
        this.meetingInviteId = meetingInviteId;
    }
}
