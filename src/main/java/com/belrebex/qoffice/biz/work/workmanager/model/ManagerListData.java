package com.belrebex.qoffice.biz.work.workmanager.model;

/**
 * A row of the work manager's list (WorkManagerAdapter): its type (1 the notice switch, whose data is
 * whether it is on; 2, 3 and 4 a card, whose data is the HomeCardVo; others headers and dividers) and
 * its data.
 */
public class ManagerListData {
    private int type;
    private Object data;

    public ManagerListData(int type) {
        this.type = type;
    }

    public ManagerListData(Object data, int type) {
        this.data = data;
        this.type = type;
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
