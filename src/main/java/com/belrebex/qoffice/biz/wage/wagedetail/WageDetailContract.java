/*
 * Declares the callbacks the presenter makes to its screen: loading state from LoadingView,
 * showing the detail, two error forms, delete success, and a record already deleted.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.base.core.LoadingView;
import com.belrebex.protocol.salarynote.SalaryDetailCo;

public interface WageDetailContract {

    interface WageDetailView extends LoadingView {
        void showDetail(SalaryDetailCo salaryDetail);

        void showError(Exception e);

        @Override
        void showError(String message);

        void onDel();

        void wageIsDeleted();
    }
}
