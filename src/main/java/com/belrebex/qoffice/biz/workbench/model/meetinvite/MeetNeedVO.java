/*
 * Holds the devices and staff a meeting needs. MeetInviteVo.isStaff searches staffList for the
 * signed-in user, and MeetInviteMapper.needAce2Vo produces the Device entries from service
 * structs.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.meetingroom.model.Device;
import java.util.List;

/**
 * What a meeting needs: the devices and the staff members.
 */
public class MeetNeedVO implements java.io.Serializable {
    private List<Device> devices;
    /**
     * A null list is treated by MeetInviteVo as having no staff.
     */
    private List<MeetInviteMemberVo> staffList;

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<MeetInviteMemberVo> getStaffList() {
        return staffList;
    }

    public void setStaffList(List<MeetInviteMemberVo> staffList) {
        this.staffList = staffList;
    }

}
