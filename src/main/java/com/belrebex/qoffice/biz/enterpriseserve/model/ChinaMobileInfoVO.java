package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.util.List;

/**
 * The mobile account card of the service tab (wire struct ChinaMobileInfo): its apps, bill and data use.
 */
public class ChinaMobileInfoVO implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private List<AppInfoVo> appInfo;
    private String bill;
    private String flow;

    public List<AppInfoVo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfoVo> appInfo) {
        this.appInfo = appInfo;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }
}
