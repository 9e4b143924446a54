/*
 * Pairs a comment id with a feed id per row, stored by greenDAO through the getter and setter
 * pairs.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table WORK_CIRCLE_COMMENT_ENTITY.
 */
@Entity
public class WorkCircleCommentEntity {
    @Id
    public Long id;
    /**
     * Both ids are primitive longs and NOT NULL columns. No uniqueness is declared, so the same
     * pair can be stored twice.
     */
    public long commentId;
    public long feedId;

    public WorkCircleCommentEntity() {
    }

    public WorkCircleCommentEntity(Long id, long commentId, long feedId) {
        this.id = id;
        this.commentId = commentId;
        this.feedId = feedId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }
}
