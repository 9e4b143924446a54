/*
 * Stores one trail record per row. It holds a record id and an int closeType; start, end and
 * current times; start, end and current point strings; a recordPath string; a date string; a float
 * distance; a shareUids string; and a contrailTag. greenDAO reads and writes every field through
 * the getter and setter pairs, and nothing here relates the values to one another.
 */
package com.belrebex.base.core.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * greenDAO entity: one row of table TRAIL_RECORD_ENTITY.
 */
@Entity
public class TrailRecordEntity {
    @Id
    public Long id;
    public int closeType;
    public long recordId;
    public long currentTime;
    /**
     * The point fields and recordPath are opaque strings. This class neither parses nor validates
     * them, so their format is set by whatever writes them.
     */
    public String currentPoint;
    public String recordPath;
    /**
     * startTime, endTime and currentTime are primitive longs that read 0 until set. No ordering
     * between them is enforced here.
     */
    public long startTime;
    public long endTime;
    public String endPoint;
    public String startPoint;
    /**
     * date is text kept apart from the long times. It is not derived from startTime.
     */
    public String date;
    /**
     * Stored as a NOT NULL REAL column. A float carries about 7 significant decimal digits.
     */
    public float distance;
    /**
     * A single string, not a list. Splitting it into uids is left to its readers.
     */
    public String shareUids;
    public String contrailTag;

    public TrailRecordEntity() {
    }

    /**
     * Takes all 14 fields in declaration order. endPoint comes before startPoint, so passing start
     * then end swaps them without a compile error.
     */
    public TrailRecordEntity(Long id, int closeType, long recordId, long currentTime, String currentPoint, String recordPath, long startTime, long endTime, String endPoint,
            String startPoint, String date, float distance, String shareUids, String contrailTag) {
        this.id = id;
        this.closeType = closeType;
        this.recordId = recordId;
        this.currentTime = currentTime;
        this.currentPoint = currentPoint;
        this.recordPath = recordPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.endPoint = endPoint;
        this.startPoint = startPoint;
        this.date = date;
        this.distance = distance;
        this.shareUids = shareUids;
        this.contrailTag = contrailTag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(String currentPoint) {
        this.currentPoint = currentPoint;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getShareUids() {
        return shareUids;
    }

    public void setShareUids(String shareUids) {
        this.shareUids = shareUids;
    }

    public String getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(String contrailTag) {
        this.contrailTag = contrailTag;
    }
}
