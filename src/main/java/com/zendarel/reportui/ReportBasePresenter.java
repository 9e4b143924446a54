/*
 * A presenter bound to a plain LoadingView that holds the shared ReportRepositoryImpl instance and
 * makes no requests of its own.
 */
package com.zendarel.reportui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.base.core.RequestPresenter;
import com.zendarel.reportdata.ReportRepository;
import com.zendarel.reportdata.ReportRepositoryImpl;

public class ReportBasePresenter extends RequestPresenter<LoadingView> {
    private ReportRepository repository = ReportRepositoryImpl.getInstance();
}
