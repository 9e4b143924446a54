package com.belrebex.qoffice.biz.circle.model;

/** A member related to a post: id and name. */
public class RelationUserVo {
    private String uid;
    private String name;

    public RelationUserVo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }
}
