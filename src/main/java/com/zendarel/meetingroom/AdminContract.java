/*
 * Declares the callbacks through which AdminPresenter reports admin list loads, additions,
 * removals, team changes and messages to its screen, on top of LoadingView's loading and error
 * calls.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import java.util.ArrayList;
import java.util.List;

public interface AdminContract {
    interface View2 extends LoadingView {
        void onGetAdminList(List<AdminInfo> list);

        void onAddAdmin(List<AdminInfo> adminInfoList);

        void onDelAdmin(ArrayList<String> uids);

        void onModifySuccess();

        void showMsg(String msg);

    }
}
