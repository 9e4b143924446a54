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

}
