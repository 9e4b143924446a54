package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * One row of the schedule list: type 1 a day (data: Pair of title and day), 2 an item (data:
 * WorkbenchDetailVo), 4 a month header (data: the month start).
 */
public class ScheduleListVo implements java.io.Serializable {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
