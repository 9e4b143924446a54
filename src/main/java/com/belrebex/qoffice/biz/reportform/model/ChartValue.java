package com.belrebex.qoffice.biz.reportform.model;

/**
 * ChartValue of the report forms.
 */
public class ChartValue implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
