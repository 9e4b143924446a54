/*
 * One key-value pair of SDK session information, fixed at construction; with no setters, a change
 * means a new item.
 */
package com.valrerex.analitics.domain;

/**
 * SDK会话信息项：一个键值对
 */
public class SdkSessionItem implements AnalyticsBean {

    private String key;
    private String value;

    public SdkSessionItem(String key, String value) {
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
        return "SdkSessionItem{" + "key='" + key + '\'' + ", value='" + value + '\'' + '}';
    }
}
