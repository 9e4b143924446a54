/*
 * Keeps a server match result as a serializable value: convertMatchingPeople fills it from the
 * protocol's MatchingPeople and returns the same object, so a caller can build and fill one in a
 * single expression.
 */
package com.belrebex.qoffice.biz.friends.model;

import com.belrebex.protocol.contactsmatching.MatchingPeople;

import java.io.Serializable;

/**
 * A user the server matched to an uploaded number: mobile is the MD5 of the number as uploaded.
 */
public class MatchedPeople implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String mobile;
    private String userName;
    private String orgName;
    private long orgId;
    private boolean activated;

    public MatchedPeople convertMatchingPeople(MatchingPeople people, boolean isUpdate) {
        // Each of the six fields is overwritten from people, so a reused object keeps nothing of
        // an earlier match; a null people throws NullPointerException here, before any field
        // changes.
        uid = people.getUid();
        mobile = people.getMobile();
        userName = people.getUserName();
        orgId = people.getOrgId();
        orgName = people.getOrgName();
        activated = people.getActivated();
        return this;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
