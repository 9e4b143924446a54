package com.belrebex.qoffice.biz.reportform.model;

/**
 * A value of a report's chart.
 */
public class ChartValue {
}
