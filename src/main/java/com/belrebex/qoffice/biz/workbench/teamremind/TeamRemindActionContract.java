/*
 * Declares the callbacks a team remind screen implements to hear about delete, recall or cancel,
 * close, open and detail-load results, plus errors and loading.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public interface TeamRemindActionContract {

    interface View2 extends LoadingView {

        @Override
        void showError(String msg);

        void onDeleteSuccess();

        void onRecallOrCancelSuccess();

        void onCloseRemindSuccess();

        void onOpenRemindSuccess();

        void onGetDetailSuccess(TeamRemindVo bean);
    }
}
