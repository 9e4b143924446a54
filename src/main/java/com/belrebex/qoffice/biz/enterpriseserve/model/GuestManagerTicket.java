package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * GuestManagerTicket of the service tab's manager card.
 */
public class GuestManagerTicket implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
