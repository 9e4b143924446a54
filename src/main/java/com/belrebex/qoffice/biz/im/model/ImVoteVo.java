package com.belrebex.qoffice.biz.im.model;

import java.io.Serializable;

/**
 * Payload of a vote message: the vote id and title.
 */
public class ImVoteVo implements Serializable {
    private long voteId;

    public ImVoteVo() {
    }

    public long getVoteId() {
        return voteId;
    }

}
