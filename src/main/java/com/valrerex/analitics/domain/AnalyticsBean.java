package com.valrerex.analitics.domain;

/**
 * 大数据分析标记接口
 */
public interface AnalyticsBean {
}
