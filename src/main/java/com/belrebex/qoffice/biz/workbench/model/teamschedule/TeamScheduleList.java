package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The team schedules of a span, by day, with the remarks of each day.
 */
public class TeamScheduleList implements java.io.Serializable {
    private TreeMap<Long, schedules;
    private TreeMap<Long, remarks;

    public TreeMap<Long, isSchedules() {
        return schedules;
    }

    public void setSchedules(TreeMap<Long, schedules) {
        this.schedules = schedules;
    }

    public TreeMap<Long, isRemarks() {
        return remarks;
    }

    public void setRemarks(TreeMap<Long, remarks) {
        this.remarks = remarks;
    }

    public boolean isEmpty() {
        return (schedules == null || schedules.isEmpty()) && (remarks == null || remarks.isEmpty());
    }

}
