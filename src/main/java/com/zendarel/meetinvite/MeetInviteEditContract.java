/*
 * Declares the edit screen's view: create and edit results as booleans, a room approval conflict,
 * and errors.
 */
package com.zendarel.meetinvite;

import com.belrebex.base.core.LoadingView;

public interface MeetInviteEditContract {
  interface EditView extends LoadingView {
    void finishCreate(boolean isSuccess);
    void finishEdit(boolean isSuccess);
    void onRoomApproveConflict();
    @Override
    void showError(String error);
  }

}
