/*
 * Loads a page of topics for a department and type, with lastId as the paging value, through
 * ReportRepositoryImpl, and passes the unmapped TopicData list to the TopicView.
 */
package com.zendarel.reportui;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.protocol.chartreport.TopicData;
import com.zendarel.reportdata.ReportRepository;
import com.zendarel.reportdata.ReportRepositoryImpl;

import java.util.List;

public class TopicPresenter extends RequestPresenter<TopicView> {
    private ReportRepository repository = ReportRepositoryImpl.getInstance();

    public void loadTopics(long deptId, int type, long lastId) {
        // The repository fixes the page size at 20, so callers control only the department, the
        // type and lastId.
        subscribe4(repository.getTopics(deptId, type, lastId), new ResultCallback<List<TopicData>>() {
            @Override
            public void processData(List<TopicData> data) {
                getView().showTopics(data);
            }

            @Override
            public void processError(Throwable e) {
                ErrorHandler.handle(e, (code, s) -> getView().showError(s));
            }
        });
    }
}
