/*
 * View contract for showing one mapped page of report data.
 */
package com.zendarel.reportui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;

public interface ReportDataView extends LoadingView {
    void showReportData(ReportDataListVo vo);
}
