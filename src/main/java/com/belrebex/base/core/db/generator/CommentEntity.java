package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table COMMENT_ENTITY.
 */
@Entity
public class CommentEntity {
    @Id
    public Long id;
    public int type;
    public long commentId;
    public long createTime;
    public long taskId;

    public CommentEntity() {
    }

    public CommentEntity(Long id, int type, long commentId, long createTime, long taskId) {
        this.id = id;
        this.type = type;
        this.commentId = commentId;
        this.createTime = createTime;
        this.taskId = taskId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
