/*
 * One key-value pair of device information, fixed at construction; with no setters, a change means
 * a new item.
 */
package com.valrerex.analitics.domain;

/**
 * 设备信息项：一个键值对
 */
public class DeviceInfoItem implements AnalyticsBean {

    private String key;
    private String value;

    public DeviceInfoItem(String key, String value) {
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
        return "DeviceInfoItem{" + "key='" + key + '\'' + ", value='" + value + '\'' + '}';
    }
}
