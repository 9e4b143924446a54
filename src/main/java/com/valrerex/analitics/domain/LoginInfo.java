/*
 * Holds a login's user id, account name, account type and login type. This class never assigns its
 * four fields, so an instance made with the default constructor returns null from each getter.
 */
package com.valrerex.analitics.domain;

/**
 * 登录信息
 */
public class LoginInfo implements AnalyticsBean {

    private String userId;
    private String accountName;
    private String accountType;
    private String loginType;

    public String getUserId() {
        return userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override public String toString() {
        return "LoginInfo{" + "userId='" + userId + '\'' + ", accountName='" + accountName + '\''
            + ", accountType='" + accountType + '\'' + ", loginType='" + loginType + '\'' + '}';
    }
}
