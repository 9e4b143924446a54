package com.belrebex.qoffice.biz.work.model.worklist;

/**
 * The newest organisation notice shown on the work tab (wire struct AnnouNewest).
 */
public class WorkNotice implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
