package com.belrebex.qoffice.biz.work.model;

/**
 * An administrator of the work settings (wire struct WorkAdmin).
 */
public class WorkAdminVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
