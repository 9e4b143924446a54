/*
 * Declares the callbacks an edit screen implements: errors, loading, edit finished, and creation
 * with the new remind id.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.base.core.LoadingView;

public interface TeamRemindEditContract {

    interface View2 extends LoadingView {

        @Override
        void showError(String msg);

        void finishEdit();

        void finishCreate(long remindId);
    }
}
