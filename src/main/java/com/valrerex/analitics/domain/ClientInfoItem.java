/*
 * One key-value pair of client information, fixed at construction; with no setters, a change means
 * a new item.
 */
package com.valrerex.analitics.domain;

/**
 * 客户端信息项：一个键值对
 */
public class ClientInfoItem implements AnalyticsBean {

    private String key;
    private String value;

    public ClientInfoItem(String key, String value) {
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
        return "ClientInfoItem{" + "key='" + key + '\'' + ", value='" + value + '\'' + '}';
    }
}
