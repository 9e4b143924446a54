package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/** A department among a space's or a file's members, with its role type. */
public class ShareGroupDeptVo implements Serializable {
    public long id;
    public String name;
    public int type;
}
