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
 * table rows, chart values and title. ReportDataList and ReportDetailMap carry no field in this build, so
 * those models come out empty.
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
        return Triplet.of(new ArrayList<List<String>>(), new ArrayList<ChartValue>(), "");
    }
}
