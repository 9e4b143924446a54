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

}
