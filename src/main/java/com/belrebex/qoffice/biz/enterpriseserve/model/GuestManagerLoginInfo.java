package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The manager service's answer on whether the saved manager login is still valid (code 200: valid).
 */
public class GuestManagerLoginInfo {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
