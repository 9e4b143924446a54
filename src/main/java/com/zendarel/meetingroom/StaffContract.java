/*
 * Callbacks StaffPresenter uses to deliver exempted users and required staff, each with the
 * caller's flag, and to report how many were saved.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;

public interface StaffContract {
    interface View2 extends LoadingView {
        void onGetExemptedUsers(ArrayList<UserVo> list, boolean b);
        void onSaveExemptedUsers(int size);
        void onGetStaffs(ArrayList<UserVo> list, boolean b);
        void onSaveStaffs(int size);
    }
}
