package com.belrebex.qoffice.biz.task.model;

/**
 * A cloud disk file shared in a message, in the new form (CommonHelper): type 1 is a file by code
 * and md5; otherwise the node id, its owner (uid, or userId where uid is empty), code, org and md5.
 */
public class CloudFileNew {
    private int type;
    private String nid;
    private String uid;
    private String userId;
    private String code;
    private String orgId;
    private String md5;

    public int getType() {
        return type;
    }

    public String getNid() {
        return nid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getCode() {
        return code;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getMd5() {
        return md5;
    }
}
