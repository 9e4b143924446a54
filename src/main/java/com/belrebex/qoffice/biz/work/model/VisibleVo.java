package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * Who may see a work app: the departments and users picked (wire struct VisibleSetting).
 */
public class VisibleVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

}
