/*
 * Holds one task record as plain fields that TaskEntityDao in this package writes to and reads
 * from table TASK_ENTITY, one field per column. The wrapper-typed fields (the id, taskId and
 * deadline Longs and the two Strings) map to columns that may hold NULL. Every primitive field
 * maps to a NOT NULL column, so it can never carry an absent value. The DAO reads all state
 * through the getters and setters and builds instances through the twenty-argument constructor.
 * That ties the field types and that constructor's parameter order to the DAO's column order.
 */
package com.belrebex.base.core.db.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table TASK_ENTITY.
 */
@Entity
public class TaskEntity {
    /**
     * Primary key. It stays null on a new instance until an insert, after which the DAO writes the
     * database row id back here. A non-null value makes the DAO's hasKey report the object as
     * keyed.
     */
    @Id
    public Long id;
    public int commentVersion;
    /**
     * Declared as Long rather than long so that an absent value round-trips as SQL NULL; the same
     * holds for deadline below.
     */
    public Long taskId;
    public Long deadline;
    /**
     * Stored as 1 or 0 in an INTEGER column, and any nonzero value read back becomes true; isRead
     * and isRemind are stored the same way.
     */
    public boolean haveNewComment;
    public long firstId;
    public long parentId;
    public int status;
    public String content;
    public int progress;
    public long modifyTime;
    public String charger;
    public int subTaskCounts;
    public int finishedSubTaskCounts;
    public long taskVersion;
    public boolean isRead;
    public int commentCounts;
    public int filterType;
    public boolean isRemind;
    public int level;

    /**
     * Leaves every field at its Java default: id, taskId, deadline, content and charger are null,
     * numbers are zero and flags are false.
     */
    public TaskEntity() {
    }

    /**
     * Parameters follow the DAO column order (id first, level twentieth), and readEntity passes
     * values positionally. Many neighbouring parameters share a type, for example firstId and
     * parentId are both long. Reordering them would still compile but would put values into the
     * wrong fields.
     */
    public TaskEntity(Long id, int commentVersion, Long taskId, Long deadline, boolean haveNewComment, long firstId, long parentId, int status, String content, int progress, long modifyTime, String charger, int subTaskCounts, int finishedSubTaskCounts, long taskVersion, boolean isRead, int commentCounts, int filterType, boolean isRemind, int level) {
        this.id = id;
        this.commentVersion = commentVersion;
        this.taskId = taskId;
        this.deadline = deadline;
        this.haveNewComment = haveNewComment;
        this.firstId = firstId;
        this.parentId = parentId;
        this.status = status;
        this.content = content;
        this.progress = progress;
        this.modifyTime = modifyTime;
        this.charger = charger;
        this.subTaskCounts = subTaskCounts;
        this.finishedSubTaskCounts = finishedSubTaskCounts;
        this.taskVersion = taskVersion;
        this.isRead = isRead;
        this.commentCounts = commentCounts;
        this.filterType = filterType;
        this.isRemind = isRemind;
        this.level = level;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCommentVersion() {
        return commentVersion;
    }

    public void setCommentVersion(int commentVersion) {
        this.commentVersion = commentVersion;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    /**
     * The DAO calls these get-prefixed boolean accessors by name, as it does getIsRead and
     * getIsRemind, so renaming any of them breaks bindValues.
     */
    public boolean getHaveNewComment() {
        return haveNewComment;
    }

    public void setHaveNewComment(boolean haveNewComment) {
        this.haveNewComment = haveNewComment;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getCharger() {
        return charger;
    }

    public void setCharger(String charger) {
        this.charger = charger;
    }

    public int getSubTaskCounts() {
        return subTaskCounts;
    }

    public void setSubTaskCounts(int subTaskCounts) {
        this.subTaskCounts = subTaskCounts;
    }

    public int getFinishedSubTaskCounts() {
        return finishedSubTaskCounts;
    }

    public void setFinishedSubTaskCounts(int finishedSubTaskCounts) {
        this.finishedSubTaskCounts = finishedSubTaskCounts;
    }

    public long getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(long taskVersion) {
        this.taskVersion = taskVersion;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
