package com.belrebex.qoffice.biz.openaccount.model;

/**
 * An open (official) account the user follows.
 */
public class OpenAccountVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
