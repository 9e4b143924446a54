/*
 * Declares the report reads the UI needs, each returned as an Observable: department lists, pages
 * of report data, pages of topics, and a report's detail as a triplet of string rows, chart values
 * and a string.
 */
package com.zendarel.reportdata;

import com.belrebex.base.core.model.Triplet;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.qoffice.biz.reportform.model.ReportDataListVo;
import com.belrebex.qoffice.biz.reportform.model.ReportDeptVo;

import io.reactivex.Observable;

import java.util.List;

public interface ReportRepository {
    Observable<List<ReportDeptVo>> getReportDepts(int type);

    Observable<ReportDataListVo> getReportDataList(long deptId, long reportDate, int type, long lastReportId);

    Observable<List<TopicData>> getTopics(long deptId, int type, long lastReportId);

    Observable<Triplet<List<List<String>>, List<ChartValue>, String>> getReportDetail(long reportId, long reportDate);
}
