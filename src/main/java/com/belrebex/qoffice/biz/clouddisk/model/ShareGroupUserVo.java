package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/** A person of a space's members or admins: uid, name and role type (0 org admin, 1 share member). */
public class ShareGroupUserVo implements Serializable {
    public String uid;
    public String name;
    public int type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
