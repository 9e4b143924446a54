package com.belrebex.qoffice.biz.reportform.model;

/**
 * x
 */
public class ReportMapper implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
