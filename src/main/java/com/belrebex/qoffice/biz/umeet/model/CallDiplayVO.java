package com.belrebex.qoffice.biz.umeet.model;

/**
 * The extra data of a conference call push: the call's display number, who created it, and
 * whether this push announces its creation (isCreate 1).
 */
public class CallDiplayVO {
    private int isCreate;
    private String disNum;
    private String creatorMobile;

    public int getIsCreate() {
        return isCreate;
    }

    public String getDisNum() {
        return disNum;
    }

    public String getCreatorMobile() {
        return creatorMobile;
    }
}
