package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * GuestManagerLoginInfo of the service tab's manager card.
 */
public class GuestManagerLoginInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
