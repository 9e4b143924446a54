package com.belrebex.qoffice.biz.reportform.model;

/**
 * ReportDeptVo of the report forms.
 */
public class ReportDeptVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
