package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * A row of a visible-range or member list: a department (type DEPT, deptId), a person (type USER,
 * uid) or a section title (type TITLE, its words in name).
 */
public class VisibleRangeItemVo implements Serializable {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_DEPT = 1;
    public static final int TYPE_USER = 2;

    public int type;
    public long deptId;
    public String uid;
    public String name;
    public int userType;

    public VisibleRangeItemVo(String title) {
        this.type = TYPE_TITLE;
        this.name = title;
    }

    public VisibleRangeItemVo(long deptId, String name) {
        this.type = TYPE_DEPT;
        this.deptId = deptId;
        this.name = name;
    }

    public VisibleRangeItemVo(String uid, String name) {
        this.type = TYPE_USER;
        this.uid = uid;
        this.name = name;
    }
}
