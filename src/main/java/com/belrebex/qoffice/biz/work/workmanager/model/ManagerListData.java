package com.belrebex.qoffice.biz.work.workmanager.model;

/**
 * A row of the work manager's list.
 */
public class ManagerListData implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
