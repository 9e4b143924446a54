package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

/** A user named on a task or a comment: id and name. */
public class TaskUserVO implements Serializable {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
