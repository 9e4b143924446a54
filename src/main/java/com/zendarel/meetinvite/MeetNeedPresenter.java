/*
 * Loads the devices and the staff needed for a meeting as two parallel requests, merges them into
 * one MeetNeedVO, and passes both lists to MeetNeedView. Subscription handling comes from
 * RequestPresenter through subscribe4 and its ResultCallback.
 */
package com.zendarel.meetinvite;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.remote2.MeetingInviteManager;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.meetingroom.model.Device;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetNeedVO;

import io.reactivex.Observable;

import java.util.List;

public class MeetNeedPresenter extends RequestPresenter<MeetNeedView> {

  public void loadMeetNeed(long meetingId) {
    // zip waits for one item from each source and pairs them in order. An error from either source
    // goes to processError, and then no MeetNeedVO is built.
    subscribe4(Observable.zip(
        MeetingInviteManager.getInstance().getNeedSelectDevices(meetingId),
        MeetingInviteManager.getInstance().getNeedPersons(meetingId),
        (devices, staffList) -> combineMeetNeed(devices, staffList)),
        new ResultCallback<MeetNeedVO>() {
          @Override
          public void processData(MeetNeedVO meetNeedVO) {
            getView().showMeetNeed(meetNeedVO.getDevices(), meetNeedVO.getStaffList());
          }

          private void showErrorMessage(Integer code, String message) {
            getView().showError(message);
          }

          @Override
          public void processError(Throwable throwable) {
            // handleRequestError supplies a code and a message; only the message is shown.
            ErrorHandler.handleRequestError(throwable, (code, message) -> {
              showErrorMessage(code, message);
            });
          }
        });
  }

  /**
   * 组合会议需求
   */
  private static MeetNeedVO combineMeetNeed(List<Device> devices, List<MeetInviteMemberVo> staffList) throws Exception {
    // Copies both lists into a new MeetNeedVO without checking them, so null lists pass through
    // unchanged.
    MeetNeedVO meetNeedVO = new MeetNeedVO();
    meetNeedVO.setDevices(devices);
    meetNeedVO.setStaffList(staffList);
    return meetNeedVO;
  }
}
