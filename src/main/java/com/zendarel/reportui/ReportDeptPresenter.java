/*
 * Loads the current organization's report departments through ReportRepositoryImpl, each with the
 * extra type-0 entry at the head of its type list, and passes them to the ReportDeptView.
 */
package com.zendarel.reportui;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;
import com.zendarel.reportdata.ReportRepository;
import com.zendarel.reportdata.ReportRepositoryImpl;

import java.util.List;

public class ReportDeptPresenter extends RequestPresenter<ReportDeptView> {
    private ReportRepository repository = ReportRepositoryImpl.getInstance();

    public void loadReportDepts() {
        // The type argument is fixed at 1, so this presenter always requests departments of type
        // 1.
        subscribe4(repository.getReportDepts(1), new ResultCallback<List<ReportDeptVo>>() {
            @Override
            public void processData(List<ReportDeptVo> data) {
                getView().showReportDepts(data);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        });
    }
}
