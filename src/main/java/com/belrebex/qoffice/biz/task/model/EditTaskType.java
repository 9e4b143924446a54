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

    public EditTaskType(int type) {
        this.type = type;
    }

    public EditTaskType(int type, int typeSub) {
        this.type = type;
        this.typeSub = typeSub;
    }

}
