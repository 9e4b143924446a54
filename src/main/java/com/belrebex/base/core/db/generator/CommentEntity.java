package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table COMMENT_ENTITY. content is the comment's text, which a detail shows first.
 */
@Entity
public class CommentEntity {
    @Id
    public Long id;
    public int type;
    public long commentId;
    public long createTime;
    public long taskId;
    public String content;

    public CommentEntity() {
    }

    public CommentEntity(Long id, int type, long commentId, long createTime, long taskId, String content) {
        this.id = id;
        this.type = type;
        this.commentId = commentId;
        this.createTime = createTime;
        this.taskId = taskId;
        this.content = content;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
