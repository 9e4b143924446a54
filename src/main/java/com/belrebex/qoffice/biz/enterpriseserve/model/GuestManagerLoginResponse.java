package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * GuestManagerLoginResponse of the service tab's manager card.
 */
public class GuestManagerLoginResponse implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
