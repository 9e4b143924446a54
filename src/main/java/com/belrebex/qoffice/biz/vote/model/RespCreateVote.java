package com.belrebex.qoffice.biz.vote.model;

import com.belrebex.protocol.votesrv.VoteBasicInfo;
import java.io.Serializable;

/**
 * The answer to creating a vote: its id, time and what was sent.
 */
public class RespCreateVote implements Serializable {
    public long id;
    public long createdTime;
    public VoteBasicInfo basicInfo;

    public RespCreateVote() {
    }

    public RespCreateVote(long id, long createdTime, VoteBasicInfo basicInfo) {
        this.id = id;
        this.createdTime = createdTime;
        this.basicInfo = basicInfo;
    }

}
