package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * A resource of the service tab.
 */
public class CtResourceVO implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
