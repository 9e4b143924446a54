package com.belrebex.qoffice.biz.invoice.model;

/**
 * An invoice title kept by the user.
 */
public class InvoiceVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
