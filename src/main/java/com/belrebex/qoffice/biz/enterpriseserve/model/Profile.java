package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * Profile of the service tab's manager card.
 */
public class Profile implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
