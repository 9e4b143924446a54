/*
 * Holds one task comment as plain fields with getters and setters; CommentResultVO takes the
 * commentId of the last comment in a page's list as that page's last id, so the list's order
 * decides which id a page reports.
 */
package com.belrebex.qoffice.biz.task.model;

import java.util.List;

/**
 * A comment on a task: its text and files, who wrote it and to whom it replies.
 */
public class CommentVO implements java.io.Serializable {
    /**
     * CommentResultVO also reports 0 for an empty page, so a comment whose id was never set looks,
     * in a page's last id, like no comment at all.
     */
    private long commentId;
    private long taskId;
    private String content;
    /**
     * Boxed, so it may be null, unlike the primitive ids; unboxing it without a check throws.
     */
    private Long createTime;
    private TaskUserVO fromUser;
    private TaskUserVO toUser;
    /**
     * TaskUserVO compares by uid alone, so contains or remove here match on uid and ignore the
     * name.
     */
    private List<TaskUserVO> atMembers;
    private List<AttachmentVO> files;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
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

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public TaskUserVO getFromUser() {
        return fromUser;
    }

    public void setFromUser(TaskUserVO fromUser) {
        this.fromUser = fromUser;
    }

    public TaskUserVO getToUser() {
        return toUser;
    }

    public void setToUser(TaskUserVO toUser) {
        this.toUser = toUser;
    }

    public List<TaskUserVO> getAtMembers() {
        return atMembers;
    }

    public void setAtMembers(List<TaskUserVO> atMembers) {
        this.atMembers = atMembers;
    }

    public List<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(List<AttachmentVO> files) {
        this.files = files;
    }

}
