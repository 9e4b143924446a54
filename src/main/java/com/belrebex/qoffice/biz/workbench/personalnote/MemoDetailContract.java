/*
 * Declares the callbacks the memo detail presenter uses to show a loaded memo, report a finished
 * delete, or show an error message.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

/**
 * 备忘录详情页v接口
 */
public interface MemoDetailContract {
    interface DetailView extends BaseView {

        void showSuccess();

        void initUI(MemoVO memoVO);

        @Override
        void showError(String msg);
    }
}
