package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * ChangeAvatarModel of the service tab's manager card.
 */
public class ChangeAvatarModel implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
