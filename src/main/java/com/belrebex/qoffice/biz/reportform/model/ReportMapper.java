package com.belrebex.qoffice.biz.reportform.model;

import com.belrebex.base.core.model.Triplet;
import com.belrebex.protocol.chartreport.ReportDataList;
import com.belrebex.protocol.chartreport.ReportDept;
import com.belrebex.protocol.chartreport.ReportDetailMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the report service's wire structs into the report screens' models: a department per
 * ReportDept (its kinds of reports, by id), a data page per ReportDataList, and a report's detail as its
 * table rows, chart values and title (ReportDetailMap carries the rows and title; a chart value has no field in
 * this build, so the chart values come out empty). ReportDataList carries no field (nor does its model), so that
 * model comes out empty.
 */
public class ReportMapper {
    public static final ReportMapper INSTANCE = new ReportMapper();

    public List<ReportDeptVo> acesToVos(List<ReportDept> aces) {
        List<ReportDeptVo> vos = new ArrayList<>();
        if (aces != null) {
            for (ReportDept ace : aces) {
                ReportDeptVo vo = new ReportDeptVo();
                ArrayList<ReportTypeVo> types = new ArrayList<>();
                if (ace.getReportTypes() != null) {
                    for (Map.Entry<Integer, String> type : ace.getReportTypes().entrySet()) {
                        types.add(new ReportTypeVo(type.getKey(), type.getValue()));
                    }
                }
                vo.setTypeList(types);
                vos.add(vo);
            }
        }
        return vos;
    }

    public ReportDataListVo aceToVo(ReportDataList ace) {
        return new ReportDataListVo();
    }

    public Triplet<List<List<String>>, List<ChartValue>, String> aceToVo(ReportDetailMap ace) {
        List<List<String>> rows = new ArrayList<>();
        if (ace.getRows() != null) {
            rows.addAll(ace.getRows());
        }
        return Triplet.of(rows, new ArrayList<ChartValue>(), ace.getTitle() == null ? "" : ace.getTitle());
    }
}
