package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * A page of the own track records of the user and whether it is the last.
 */
public class TrailOriginalRdVo implements java.io.Serializable {
    private boolean end;
    private List<TrailRecord> trailRecords;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<TrailRecord> getTrailRecords() {
        return trailRecords;
    }

    public void setTrailRecords(List<TrailRecord> trailRecords) {
        this.trailRecords = trailRecords;
    }

}
