/*
 * Sends a forced reminder for one meeting through the calendar repository and tells MeetRemindView
 * when it succeeds or fails. The Completable is run through RequestPresenter's
 * subscribeCompletableQuietly.
 */
package com.zendarel.meetinvite;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.ForceRemindVO;

public class MeetRemindPresenter extends RequestPresenter<MeetRemindView> {

  public void forceRemind(long meetingId, ForceRemindVO vo) {
    // processData receives a Void, so success carries no data and only triggers onRemindSuccess.
    subscribeCompletableQuietly(RepoProvider.getInstance().getCalendarRepo().forceRemindMeeting(meetingId, vo),
        new ResultCallback<Void>() {
          @Override
          public void processData(Void aVoid) {
            getView().onRemindSuccess();
          }

          private void showErrorMessage(Integer code, String message) {
            getView().showError(message);
          }

          @Override
          public void processError(Throwable throwable) {
            // Only the message from handleRequestError is shown.
            ErrorHandler.handleRequestError(throwable, (code, message) -> {
              showErrorMessage(code, message);
            });
          }
        });
  }
}
