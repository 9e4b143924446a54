package com.zendarel.notice;

/**
 * A company notice stored in the preferences under "company_notice_bean"; the base screens show it
 * when they come to the front.
 */
public class CompanyNoticeBean {
    public String title;
    public String content;
}
