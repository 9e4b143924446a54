package com.belrebex.qoffice.biz.task.model;

/**
 * A change asked of a task (type, its sub-kind) and the result code the server gave.
 */
public class EditTaskType implements java.io.Serializable {
    private int type;
    private int typeSub;
    private int result;

    public int getType() {
        return type;
    }

    public int getTypeSub() {
        return typeSub;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /** A change of the task's own fields (type 0) of the given sub-kind (1 content, 3 progress, 4 remind, 100 status). */
    public EditTaskType(int typeSub) {
        this.typeSub = typeSub;
    }

    public EditTaskType(int type, int typeSub) {
        this.type = type;
        this.typeSub = typeSub;
    }

}
