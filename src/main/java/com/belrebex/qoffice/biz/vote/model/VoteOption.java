package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;

/**
 * An option of a vote: its text and picture.
 */
public class VoteOption implements Serializable {
    private String name;
    private String imgUrl;

    public VoteOption() {
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
