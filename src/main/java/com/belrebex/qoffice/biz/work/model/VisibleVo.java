package com.belrebex.qoffice.biz.work.model;

import java.util.List;

/**
 * Who may see a work app: all (type) or the departments and users picked (wire struct VisibleSetting).
 */
public class VisibleVo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private List<Long> deptIds;
    private List<String> uids;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Long> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<Long> deptIds) {
        this.deptIds = deptIds;
    }

    public List<String> getUids() {
        return uids;
    }

    public void setUids(List<String> uids) {
        this.uids = uids;
    }
}
