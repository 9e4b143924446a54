/*
 * Serializable room record that RoomMapper maps from two protocol shapes (MeetingRoom and
 * MeetingRoomEle) and to and from a cache row. roomVo2Ace sends it as JSON in the add and modify
 * requests. MapStruct and fastjson both read its fields as bean properties by name, so renaming a
 * getter or setter changes what they match.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A meeting room of an organisation, with its booked times for the day shown. An Intent carries it
 * to the booking and editing screens.
 */
public class RoomVo implements Serializable {
    /**
     * The room id becomes the cache row's id in roomVo2Db.
     */
    private long roomId;
    /**
     * The list mappings in RoomMapper overwrite this with the org id passed to them, after each
     * room is mapped.
     */
    private long orgId;
    private String name;
    private int holdCounts;
    private String equipments;
    private String location;
    private String remark;
    /**
     * The getter isIfNeedApprove keeps the property name ifNeedApprove, the key fastjson writes
     * and MapStruct matches.
     */
    private boolean ifNeedApprove;
    /**
     * The getter getIsDisabled keeps the property name isDisabled. isDisabled() would make it
     * disabled.
     */
    private boolean isDisabled;
    /**
     * Null until set. The cache mappings flatten it into three disable_ columns and rebuild it
     * from them.
     */
    private DisableInfoVo disableInfo;
    /**
     * Nothing here initialises the list, so callers must allow for null.
     */
    private ArrayList<BookingTimeVo> bookingTimes;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHoldCounts() {
        return holdCounts;
    }

    public void setHoldCounts(int holdCounts) {
        this.holdCounts = holdCounts;
    }

    public String getEquipments() {
        return equipments;
    }

    public void setEquipments(String equipments) {
        this.equipments = equipments;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isIfNeedApprove() {
        return ifNeedApprove;
    }

    public void setIfNeedApprove(boolean ifNeedApprove) {
        this.ifNeedApprove = ifNeedApprove;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public DisableInfoVo getDisableInfo() {
        return disableInfo;
    }

    public void setDisableInfo(DisableInfoVo disableInfo) {
        this.disableInfo = disableInfo;
    }

    public ArrayList<BookingTimeVo> getBookingTimes() {
        return bookingTimes;
    }

    public void setBookingTimes(ArrayList<BookingTimeVo> bookingTimes) {
        this.bookingTimes = bookingTimes;
    }
}
