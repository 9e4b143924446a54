package com.belrebex.qoffice.biz.vote.model;

import com.zendarel.account.AccountManager2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A vote: subject, creator, how options are picked, the least number of picks, end time and the members asked. isSelf tells whether the current user created it.
 */
public class VoteVo implements Serializable {
    public long voteId;
    private String subject;
    private String userId;
    public String userName;
    private int optType;
    public int minSelectCount;
    public long endTime;
    private long createdTime;
    private ArrayList<VoteUser> attenders;
    /** The options, numbered by their place: a pick sends the places chosen. */
    private ArrayList<VoteOption> options;

    public VoteVo() {
    }

    public long getVoteId() {
        return voteId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getOptType() {
        return optType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public void setAttenders(ArrayList<VoteUser> attenders) {
        this.attenders = attenders;
    }

    public boolean isSelf() {
        return userId != null && userId.equals(AccountManager2.getInstance().getUserId());
    }

    public ArrayList<VoteUser> getAttenders() {
        return attenders;
    }

    public ArrayList<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<VoteOption> options) {
        this.options = options;
    }
}
