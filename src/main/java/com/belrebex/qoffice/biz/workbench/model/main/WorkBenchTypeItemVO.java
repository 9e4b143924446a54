package com.belrebex.qoffice.biz.workbench.model.main;

/**
 * One row of a typed list (calendar items, travel history): type 1 an item (detail), 2 a day or month
 * header (time), other types the fixed rows of the list.
 */
public class WorkBenchTypeItemVO implements java.io.Serializable {
    private int type;
    private long time;
    private WorkbenchDetailVo detail;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public WorkbenchDetailVo getDetail() {
        return detail;
    }

    public WorkBenchTypeItemVO(int type) {
        this.type = type;
    }

    public WorkBenchTypeItemVO(long time) {
        this.type = 2;
        this.time = time;
    }

    public WorkBenchTypeItemVO(WorkbenchDetailVo detail) {
        this.type = 1;
        this.detail = detail;
    }

}
