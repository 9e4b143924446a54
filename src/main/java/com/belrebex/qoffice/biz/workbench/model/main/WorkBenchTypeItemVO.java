package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * One entry of a typed list (travel history and the like): its type and the detail it shows.
 */
public class WorkBenchTypeItemVO implements java.io.Serializable {
    private int type;
    private long time;
    private WorkbenchDetailVo detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public WorkbenchDetailVo getDetail() {
        return detail;
    }

    public void setDetail(WorkbenchDetailVo detail) {
        this.detail = detail;
    }

}
