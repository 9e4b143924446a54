package com.belrebex.qoffice.biz.open.model;

/**
 * An area picked when a team is created.
 */
public class AreaModel implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
