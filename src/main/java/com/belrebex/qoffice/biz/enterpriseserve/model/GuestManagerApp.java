package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * GuestManagerApp of the service tab's manager card.
 */
public class GuestManagerApp implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
