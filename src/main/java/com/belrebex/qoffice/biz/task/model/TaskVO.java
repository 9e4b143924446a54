/*
 * Carries one task's full state as mutable fields shared by reference: HeaderHolder edits the very
 * object it shows and sends it to the presenter, keeping closures that write the old values back
 * if the server refuses, while TaskPermissionHelper reads creator, charger and members to rank the
 * signed-in user. Several fields use 0 as "none": a taskId of 0 fails TaskDetailUtils.isValid, a
 * deadline of 0 shows as no deadline, and a remindType of 0 means no remind.
 */
package com.belrebex.qoffice.biz.task.model;

import com.belrebex.base.core.db.generator.TaskEntity;
import java.util.List;

/**
 * A task: content, creator, charger, members and notifiers, deadline, level, reminder and status,
 * with its parent and sub-tasks.
 */
public class TaskVO implements java.io.Serializable {
    /**
     * 0 or below fails TaskDetailUtils.isValid, so the detail is not shown.
     */
    private long taskId;
    private long parentId;
    private String parentContent;
    private int parentStatus;
    private String content;
    /**
     * Checked against the signed-in user before charger and members, so a creator who is also the
     * charger gets privilege 1, the broadest.
     */
    private TaskUserVO creator;
    private TaskUserVO charger;
    /**
     * May be null; getPrivilege checks that before contains, which matches on uid only.
     * HeaderHolder replaces the whole list rather than editing it, so its undo can put the old
     * list back.
     */
    private List<TaskUserVO> members;
    private List<TaskUserVO> notifiers;
    /**
     * 0 means no deadline: HeaderHolder shows an empty text and passes an empty string to the
     * remind screen instead of formatting it.
     */
    private long deadline;
    private int level;
    /**
     * HeaderHolder reads 1 as done, 2 as closed and any other value as in progress.
     */
    private int status;
    /**
     * Shown as the number followed by a percent sign, e.g. 40 becomes "40%", and handed as is to
     * the presenter's progress panel.
     */
    private int progress;
    private long createTime;
    private long modifyTime;
    /**
     * 0 hides the remind; HeaderHolder.updateItem writes 4 when a frequency is picked and 0 when
     * the picker answers -1, keeping it in step with remindFrequency.
     */
    private int remindType;
    private String remindTime;
    /**
     * Parsed with remindTime by TaskRemindUtils for display; the remind screen gets -1 instead of
     * this value while remindType is 0.
     */
    private int remindFrequency;
    private boolean remind;
    private int filterType;
    /**
     * Passed on unchanged when a sub-task's detail is opened from the header with request 1005.
     */
    private long firstId;
    private long commentId;
    private int taskVersion;
    private int subTaskCounts;
    /**
     * Each entry becomes one clickable line in the header, lines joined by newlines; null shows
     * nothing.
     */
    private List<TaskEntity> subTasks;
    private boolean collapse;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public int getParentStatus() {
        return parentStatus;
    }

    public void setParentStatus(int parentStatus) {
        this.parentStatus = parentStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public TaskUserVO getCreator() {
        return creator;
    }

    public void setCreator(TaskUserVO creator) {
        this.creator = creator;
    }

    public TaskUserVO getCharger() {
        return charger;
    }

    public void setCharger(TaskUserVO charger) {
        this.charger = charger;
    }

    public List<TaskUserVO> getMembers() {
        return members;
    }

    public void setMembers(List<TaskUserVO> members) {
        this.members = members;
    }

    public List<TaskUserVO> getNotifiers() {
        return notifiers;
    }

    public void setNotifiers(List<TaskUserVO> notifiers) {
        this.notifiers = notifiers;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public int getRemindFrequency() {
        return remindFrequency;
    }

    public void setRemindFrequency(int remindFrequency) {
        this.remindFrequency = remindFrequency;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

    public int getSubTaskCounts() {
        return subTaskCounts;
    }

    public void setSubTaskCounts(int subTaskCounts) {
        this.subTaskCounts = subTaskCounts;
    }

    public List<TaskEntity> getSubTasks() {
        return subTasks;
    }

    public void setSubTasks(List<TaskEntity> subTasks) {
        this.subTasks = subTasks;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

}
