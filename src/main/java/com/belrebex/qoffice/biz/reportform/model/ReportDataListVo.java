package com.belrebex.qoffice.biz.reportform.model;

/**
 * ReportDataListVo of the report forms.
 */
public class ReportDataListVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
