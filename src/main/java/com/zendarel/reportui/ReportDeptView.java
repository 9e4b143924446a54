/*
 * View contract that receives the mapped department list, where each entry carries its report
 * types.
 */
package com.zendarel.reportui;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;

import java.util.List;

public interface ReportDeptView extends LoadingView {
    void showReportDepts(List<ReportDeptVo> vos);
}
