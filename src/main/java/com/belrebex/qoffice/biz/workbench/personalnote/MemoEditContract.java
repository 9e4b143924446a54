/*
 * Callbacks the memo edit presenter uses to pick the create or edit layout and to report save
 * results.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.BaseView;

/**
 * 日程编辑页v接口
 */
public interface MemoEditContract {
    interface EditView extends BaseView {

        void showSuccess();

        void initCreateUI();

        void initEditUI();

        @Override
        void showError(String msg);
    }
}
