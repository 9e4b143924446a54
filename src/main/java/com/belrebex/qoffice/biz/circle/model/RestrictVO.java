package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/** One entry of the circle's restriction list: a user (with uid) or a department (with deptId). */
public class RestrictVO implements Serializable {
    private int type;
    private String uid;
    private long deptId;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
