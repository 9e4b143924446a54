package com.belrebex.qoffice.biz.sign.model;

/**
 * A place found by the device's location: where the user is.
 */
public class LocationParams implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
