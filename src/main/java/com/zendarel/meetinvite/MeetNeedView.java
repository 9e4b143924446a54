/*
 * View contract for the meeting needs screen: besides LoadingView, it receives the devices and the
 * staff list as two separate lists.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import java.util.List;

public interface MeetNeedView extends LoadingView {
  void showMeetNeed(List<Device> devices, List<MeetInviteMemberVo> staffList);
}
