/*
 * Pairs a day-keyed map of schedule items with a list of remarks for one span, and can report
 * whether both parts are empty.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The team schedules of a span, by day, with the remarks of the span.
 */
public class TeamScheduleList implements java.io.Serializable {
    /**
     * A TreeMap, so iterating its keys runs in ascending order, earliest key first.
     */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules;
    private List<TeamRemarkVo> remarks;

    public TreeMap<Long, ArrayList<WorkbenchDetailVo>> getSchedules() {
        return schedules;
    }

    public List<TeamRemarkVo> getRemarks() {
        return remarks;
    }

    @SuppressWarnings("unchecked")
    public TeamScheduleList(TreeMap<Long, ? extends ArrayList<? extends WorkbenchDetailVo>> schedules, List<TeamRemarkVo> remarks) {
        // The raw cast lets callers pass a map whose values are lists of a WorkbenchDetailVo
        // subtype without copying it; the same map object is stored, so writing other item types
        // into it through this reference would break a caller that still reads it as the narrower
        // type.
        this.schedules = (TreeMap<Long, ArrayList<WorkbenchDetailVo>>) (TreeMap) schedules;
        this.remarks = remarks;
    }

    public boolean isEmpty() {
        // Empty only when both parts are null or empty; a span with remarks but no schedules is
        // not empty.
        return (schedules == null || schedules.isEmpty()) && (remarks == null || remarks.isEmpty());
    }

}
