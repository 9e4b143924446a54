package com.belrebex.qoffice.biz.advert.data.model;

/**
 * The organisation's customised settings.
 */
public class Customize implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
