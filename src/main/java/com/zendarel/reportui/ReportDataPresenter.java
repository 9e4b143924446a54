/*
 * Loads one page of report data for a department, date, type and lastId through the shared
 * ReportRepositoryImpl, then hands the mapped result to the ReportDataView.
 */
package com.zendarel.reportui;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;
import com.zendarel.reportdata.ReportRepository;
import com.zendarel.reportdata.ReportRepositoryImpl;

public class ReportDataPresenter extends RequestPresenter<ReportDataView> {
    private ReportRepository repository = ReportRepositoryImpl.getInstance();

    public void loadReportData(long deptId, long date, int type, long lastId) {
        subscribe4(repository.getReportDataList(deptId, date, type, lastId), new ResultCallback<ReportDataListVo>() {
            @Override
            public void processData(ReportDataListVo data) {
                getView().showReportData(data);
            }

            @Override
            public void processError(Throwable e) {
                // Failures reach the view as the ErrorHandler message alone; the code is discarded
                // and this presenter does not touch any loading state.
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        });
    }
}
