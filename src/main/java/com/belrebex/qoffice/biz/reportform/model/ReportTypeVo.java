package com.belrebex.qoffice.biz.reportform.model;

/**
 * ReportTypeVo of the report forms.
 */
public class ReportTypeVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
