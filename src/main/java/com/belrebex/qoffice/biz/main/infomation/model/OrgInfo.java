/*
 * A serializable holder of an organisation's id and name, both strings, with plain accessors so it
 * can be passed as a Serializable extra.
 */
package com.belrebex.qoffice.biz.main.infomation.model;

import java.io.Serializable;

/**
 * An organisation a user may pick (GxUserInfo's OrgData).
 */
public class OrgInfo implements Serializable {
    private String orgId;
    private String orgName;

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
}
