package com.belrebex.qoffice.biz.reportform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A department with report forms (wire struct ReportDept) and the kinds of reports it has.
 */
public class ReportDeptVo {
    private List<ReportTypeVo> typeList;

    public List<ReportTypeVo> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<ReportTypeVo> typeList) {
        this.typeList = typeList;
    }
}
