package com.belrebex.qoffice.biz.task.model;

/**
 * A cloud disk file shared in a message, in the old form (CommonHelper reads it when the new form
 * has no nid): the file's id and its owner's uid.
 */
public class CloudFile {
    private String fid;
    private String uid;

    public String getFid() {
        return fid;
    }

    public String getUid() {
        return uid;
    }
}
