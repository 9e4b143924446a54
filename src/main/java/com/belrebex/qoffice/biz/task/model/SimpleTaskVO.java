/*
 * Holds a sub-task's id, content and status as plain mutable fields with no logic; TaskVO itself
 * keeps its sub-tasks as TaskEntity, not this type.
 */
package com.belrebex.qoffice.biz.task.model;

/**
 * A sub-task as its parent lists it.
 */
public class SimpleTaskVO implements java.io.Serializable {
    private long taskId;
    private String content;
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
