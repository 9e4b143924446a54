/*
 * Holds a member's uid, name and avatar; VoteMemberFragment fills a missing name from the contacts
 * store when the uid is all digits.
 */
package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * A member asked to vote.
 */
public class VoteUser implements Serializable {
    private String uid;
    private String name;
    private String avatar;

    public VoteUser() {
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
