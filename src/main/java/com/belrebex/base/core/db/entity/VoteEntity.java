package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table VOTE_ENTITY.
 */
@Entity
public class VoteEntity {
    @Id
    public Long id;
    public int userStatus;
    public Long voteId;
    public int voteStatus;
    public long createdTime;

    public VoteEntity() {
    }

    public VoteEntity(Long id, int userStatus, Long voteId, int voteStatus, long createdTime) {
        this.id = id;
        this.userStatus = userStatus;
        this.voteId = voteId;
        this.voteStatus = voteStatus;
        this.createdTime = createdTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public Long getVoteId() {
        return voteId;
    }

    public void setVoteId(Long voteId) {
        this.voteId = voteId;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
