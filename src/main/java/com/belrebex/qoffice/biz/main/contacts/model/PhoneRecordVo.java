/*
 * Mutable value holder with public fields and no behaviour; callers read and write each field
 * directly.
 */
package com.belrebex.qoffice.biz.main.contacts.model;

public class PhoneRecordVo {
    public String name;
    public String number;
    public int    callType;
    public long   dateLong;
    public long   uid;
    public String virtualCellPhone;
    public boolean IsLogin;
}
