/*
 * One key-value pair of session parameters, fixed at construction; with no setters, a change means
 * a new item.
 */
package com.valrerex.analitics.domain;

/**
 * 会话参数项：一个键值对
 */
public class SessionParamItem implements AnalyticsBean {

    private String key;
    private String value;

    public SessionParamItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override public String toString() {
        return "SessionParamItem{" + "key='" + key + '\'' + ", value='" + value + '\'' + '}';
    }
}
