/*
 * A plain serializable bean. Each field has one getter and one setter with no checks, so values
 * are stored exactly as given. It can be passed between screens as a Serializable extra.
 */
package com.belrebex.qoffice.biz.main.infomation.model;

import java.io.Serializable;

/**
 * A user's own information as the "perfect your information" screens show and edit it (GxUserInfo's UserData), with the answer's code and whether it may be edited.
 */
public class UserDataInfo implements Serializable {
    /**
     * The ids are strings here, while the meeting room screens pass orgId as a long.
     */
    private String orgId;
    private String orgName;
    private String mobile;
    private String uid;
    private String name;
    private String village;
    private String address;
    /**
     * retCode and canEdit start as 0 and false, so an instance built field by field reads as not
     * editable until setCanEdit(true) is called.
     */
    private int retCode;
    private boolean canEdit;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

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

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
