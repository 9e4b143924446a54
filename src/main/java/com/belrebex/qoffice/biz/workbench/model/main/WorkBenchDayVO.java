package com.belrebex.qoffice.biz.workbench.model.main;

import java.util.List;

/**
 * One row of the day list: type 1 a day with its details, 2 the header (see history), 3 the footer
 * (see the previous month), 4 a month without data.
 */
public class WorkBenchDayVO implements java.io.Serializable {
    private int type;
    private long time;
    private List<WorkbenchDetailVo> details;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public List<WorkbenchDetailVo> getDetails() {
        return details;
    }

    public WorkBenchDayVO(int type) {
        this.type = type;
    }

    public WorkBenchDayVO(int type, long time) {
        this.type = type;
        this.time = time;
    }

    public WorkBenchDayVO(long time, List<WorkbenchDetailVo> details) {
        this.type = 1;
        this.time = time;
        this.details = details;
    }

}
