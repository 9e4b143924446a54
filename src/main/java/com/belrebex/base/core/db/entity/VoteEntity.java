/*
 * Caches a vote per row: user and vote status codes, creation and end times, a user name and id, a
 * subject, an option type and a creator flag. All of them sit behind greenDAO getter and setter
 * pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table VOTE_ENTITY. Its key is the vote's id (the vote store replaces and deletes a
 * vote by it): setting the vote id sets the key.
 */
@Entity
public class VoteEntity {
    @Id
    public Long id;
    public int userStatus;
    /**
     * Boxed, so it may be null, unlike the other numeric fields.
     */
    public Long voteId;
    public int voteStatus;
    public long createdTime;
    public String userName;
    public String userId;
    public String subject;
    public long endTime;
    public int optType;
    public boolean isCreatorIncluded;

    public VoteEntity() {
    }

    /**
     * Sets only the first five fields. userName, userId, subject, endTime, optType and
     * isCreatorIncluded keep their defaults (null, 0, false) until set. id and voteId are assigned
     * independently here; only setVoteId ties them.
     */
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

    /**
     * Changes only the key; voteId keeps its old value.
     */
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
        // After setVoteId(42L), both id and voteId are 42. Passing null clears the key as well, so
        // a later insert gets a fresh rowid.
        this.id = voteId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public boolean getIsCreatorIncluded() {
        return isCreatorIncluded;
    }

    public void setIsCreatorIncluded(boolean isCreatorIncluded) {
        this.isCreatorIncluded = isCreatorIncluded;
    }
}
