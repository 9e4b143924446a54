package com.belrebex.qoffice.biz.activity.model;

import java.io.Serializable;

/** A kind of activity the organisation offers: its id and name. */
public class ActivityTypeVO implements Serializable {
    private int typeId;
    private String name;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
