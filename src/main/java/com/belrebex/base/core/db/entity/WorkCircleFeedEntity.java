/*
 * Also keeps a like count, a likeUsers string and a user id beside each post. greenDAO reads and
 * writes every field through the getter and setter pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * greenDAO entity: one row of table WORK_CIRCLE_FEED_ENTITY, one per post of an organisation by its feed id (saving
 * a post again replaces its row). content is the post as the feed shows it (its FeedVO as JSON).
 */
@Entity(indexes = {@Index(value = "orgId,feedId", unique = true)})
public class WorkCircleFeedEntity {
    // Generated key, separate from the unique orgId and feedId pair.
    @Id
    public Long id;
    // likeNum is stored alongside likeUsers, not computed from it, so updating one means updating
    // the other to keep them matching.
    public int likeNum;
    public String likeUsers;
    // The unique index spans orgId and feedId together. Rows (7, 100) and (8, 100) can coexist,
    // but a plain insert of a second (7, 100) fails on the constraint.
    public long feedId;
    public long orgId;
    public String userId;
    public String content;

    public WorkCircleFeedEntity() {
    }

    public WorkCircleFeedEntity(Long id, int likeNum, String likeUsers, long feedId, long orgId, String userId,
            String content) {
        this.id = id;
        this.likeNum = likeNum;
        this.likeUsers = likeUsers;
        this.feedId = feedId;
        this.orgId = orgId;
        this.userId = userId;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(String likeUsers) {
        this.likeUsers = likeUsers;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
