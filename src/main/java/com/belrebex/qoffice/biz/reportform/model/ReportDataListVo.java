package com.belrebex.qoffice.biz.reportform.model;

/**
 * A page of a department's report data (wire struct ReportDataList).
 */
public class ReportDataListVo {
}
