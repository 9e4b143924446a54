/*
 * Plain mutable holder of a member's uid and display name; the red packet pages show only the
 * name, or a blank when the user is null.
 */
package com.belrebex.qoffice.biz.redpacket.model;

import java.io.Serializable;

/**
 * A member who took part of a red packet.
 */
public class RedUserVO implements Serializable {
    private String uid;
    private String name;

    public RedUserVO() {
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

}
