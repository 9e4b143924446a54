package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.util.List;

/**
 * The organisation's service apps (wire struct EntServerInfo): the hot services (app type 3), the
 * operator's services (2), the hot services not yet opened (5), and the page listing them (url).
 */
public class EntServerInfoVO {
    public List<AppInfoVo> hotServerInfo;
    public List<AppInfoVo> ctServerInfo;
    public List<AppInfoVo> notOpenhotServerInfo;
    public String url;
}
