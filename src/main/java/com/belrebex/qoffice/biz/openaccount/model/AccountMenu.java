package com.belrebex.qoffice.biz.openaccount.model;

/**
 * A menu entry of an open account.
 */
public class AccountMenu implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
