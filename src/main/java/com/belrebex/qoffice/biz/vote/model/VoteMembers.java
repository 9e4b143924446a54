package com.belrebex.qoffice.biz.vote.model;

import java.io.Serializable;
import java.util.List;

/**
 * The members of a vote who voted and who did not.
 */
public class VoteMembers implements Serializable {
    public List<VoteUser> voted;
    public List<VoteUser> notVoted;

    public VoteMembers() {
    }

}
