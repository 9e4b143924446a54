/*
 * Click event record with type, location, event id and timestamp, exposed through getters only;
 * the class itself assigns none of them.
 */
package com.valrerex.analitics.domain;

/**
 * 点击事件
 */
public class ClickEventData implements AnalyticsBean{

    private String clickType;       //点击类型
    private String clickLocation;   //控件位置
    private String clickEventId;    //点击事件标志
    /**
     * This is a boxed Long, so it can be null, and unboxing a null getClickTimeStamp() into a long
     * throws NullPointerException.
     */
    private Long clickTimeStamp;    //点击时间

    public String getClickEventId() {
        return clickEventId;
    }

    public String getClickType() {
        return clickType;
    }

    public String getClickLocation() {
        return clickLocation;
    }

    public Long getClickTimeStamp() {
        return clickTimeStamp;
    }


    @Override public String toString() {
        return "ClickEventData{" + "clickType='" + clickType + '\'' + ", clickLocation='"
            + clickLocation + '\'' + ", clickEventId='" + clickEventId + '\'' + ", clickTimeStamp="
            + clickTimeStamp + '}';
    }
}
