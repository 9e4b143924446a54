package com.belrebex.qoffice.biz.work.model.worklist;

/**
 * One row of the work tab's list: its list type (which holder shows it) and the data it shows
 * (a HomeCardVo for a card, a WorkPersonal for the header, none for the spacers).
 */
public class WorkListData<T> {
    private int type;
    private T data;

    public WorkListData() {
    }

    public WorkListData(int type) {
        this.type = type;
    }

    public WorkListData(T data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
