package com.belrebex.qoffice.biz.work.model;

/**
 * An entry of the work manager's list.
 */
public class ManagerTypeVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
