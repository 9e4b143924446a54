package com.zendarel.repo;

import com.belrebex.component.AppContext;
import com.valrerex.analitics.sdk.MGAnalitics;
import com.zendarel.analytics.AnalyticsCache;

/**
 * The main screen's report at its start (RepoProvider.getReportManager): the analytics events kept since the
 * last upload are sent (AnalyticsCache.checkAndUpload) once the analytics SDK is set up (MGAnalitics.init);
 * before that nothing is collected, so there is nothing to report.
 */
public class ReportManager {

    public void report() {
        if (MGAnalitics.isInitialized()) {
            AnalyticsCache.getInstance(AppContext.getContext()).checkAndUpload();
        }
    }
}
