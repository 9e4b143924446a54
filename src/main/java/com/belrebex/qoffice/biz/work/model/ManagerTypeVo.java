package com.belrebex.qoffice.biz.work.model;

/**
 * A row of the work apps' manager list (ManagerWorkAdapter): its type (1 a group header, whose data is
 * its title; 2 and 6 an app card, whose data is the HomeCardVo; 3 the add row) and its data.
 */
public class ManagerTypeVo<T> {
    private int type;
    private T data;

    public ManagerTypeVo(int type) {
        this.type = type;
    }

    public ManagerTypeVo(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
