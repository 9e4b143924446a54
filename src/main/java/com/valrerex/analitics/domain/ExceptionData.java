/*
 * AnalyticsBean for one exception report, with the name, time stamp and exception text all kept as
 * strings.
 */
package com.valrerex.analitics.domain;

import com.valrerex.analitics.common.DeviceInfo;

public class ExceptionData implements AnalyticsBean{

    private String name;            //异常名称
    private String timeStamp;      //异常时间
    private String exception;       //异常信息

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        // The text is stored after DeviceInfo.urlEncode, so getException returns the encoded form,
        // not the string that was passed in.
        this.exception = DeviceInfo.urlEncode(exception);
    }

    @Override public String toString() {
        return "ExceptionData{" + "name='" + name + '\'' + ", timeStamp='" + timeStamp + '\''
            + ", exception='" + exception + '\'' + '}';
    }
}
