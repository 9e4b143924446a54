package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * One page of the tracks shared with me (TrailSyncManager.getReceivedRecords): the records with their sharers
 * and whether the list ends here.
 */
public class TrailReceivedRecordVo implements java.io.Serializable {
    private boolean end;
    private List<TrailReceivedRecord> trailRecords;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<TrailReceivedRecord> getTrailRecords() {
        return trailRecords;
    }

    public void setTrailRecords(List<TrailReceivedRecord> trailRecords) {
        this.trailRecords = trailRecords;
    }
}
