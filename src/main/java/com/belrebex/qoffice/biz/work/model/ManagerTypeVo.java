package com.belrebex.qoffice.biz.work.model;

/**
 * A row of the work apps' manager list (ManagerWorkAdapter): its type (1 a group header, whose data is
 * its title; 2 and 6 an app card, whose data is the HomeCardVo; 3 the add row) and its data.
 */
public class ManagerTypeVo {
    private int type;
    private Object data;

    public ManagerTypeVo(int type) {
        this.type = type;
    }

    public ManagerTypeVo(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
