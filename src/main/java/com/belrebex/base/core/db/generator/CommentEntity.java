/*
 * Plain data holder for one comment row, read and written field by field by CommentEntityDao
 * through its getters, setters and full constructor, with each field mapped to one column in the
 * same order. The Long id may be null before the row is first inserted; the DAO then writes back
 * the row id SQLite assigned. The int and long fields are primitives, so an unset one is stored as
 * 0, which fits their NOT NULL columns.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table COMMENT_ENTITY. content is the comment's text, which a detail shows first;
 * fromUid and fromName its writer, toName whom it replies to, which its row shows.
 */
@Entity
public class CommentEntity {
    /**
     * Null means the row is not stored yet; hasKey in the DAO tests exactly this.
     */
    @Id
    public Long id;
    public int type;
    public long commentId;
    public long createTime;
    public long taskId;
    public String content;
    public String fromUid;
    public String fromName;
    public String toName;

    public CommentEntity() {
    }

    /**
     * Argument order follows the column order, ordinal 0 to 8, which CommentEntityDao.readEntity
     * relies on when it passes cursor values by position.
     */
    public CommentEntity(Long id, int type, long commentId, long createTime, long taskId, String content,
            String fromUid, String fromName, String toName) {
        this.id = id;
        this.type = type;
        this.commentId = commentId;
        this.createTime = createTime;
        this.taskId = taskId;
        this.content = content;
        this.fromUid = fromUid;
        this.fromName = fromName;
        this.toName = toName;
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

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
