/*
 * A mutable serializable bean for one track record, which TrailMapper fills from a stored row or a
 * service struct and turns back into a row. It carries two ids: a local store key and the server's
 * record id. The path list is created lazily by add, or set wholesale by setPathPoints.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.amap.api.location.AMapLocation;
import java.util.ArrayList;
import java.util.List;

/**
 * A work track record: when it started, ran and ended, the fixes along it (start, current, end and the
 * path), its length, who it is shared with, its timed addresses, its server id and how it closed
 * (closeType 0 closed, 2 recording, 3 closed and uploaded).
 */
public class TrailRecord implements java.io.Serializable {
    /**
     * This is the local store key; it stays 0 while the record has no stored row, and
     * TrailMapper.voToDb then leaves the row's id unset.
     */
    private long id;
    /**
     * This is the server's id for the track, separate from the local id; TrailMapper sends only
     * this one to the service.
     */
    private long recordId;
    private String date;
    private long startTime;
    private long currentTime;
    private long endTime;
    private AMapLocation startPoint;
    private AMapLocation currentPoint;
    private AMapLocation endPoint;
    /**
     * This stays null until add or setPathPoints gives a list, so getPathPoints can return null.
     */
    private List<AMapLocation> pathPoints;
    private float distance;
    private List<String> shareUids;
    /**
     * These are the timed addresses, which the stored row keeps as JSON text.
     */
    private List<TimedAddress> contrailTag;
    private int closeType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public AMapLocation getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(AMapLocation startPoint) {
        this.startPoint = startPoint;
    }

    public AMapLocation getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(AMapLocation currentPoint) {
        this.currentPoint = currentPoint;
    }

    public AMapLocation getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(AMapLocation endPoint) {
        this.endPoint = endPoint;
    }

    public List<AMapLocation> getPathPoints() {
        return pathPoints;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<String> getShareUids() {
        return shareUids;
    }

    public void setShareUids(List<String> shareUids) {
        this.shareUids = shareUids;
    }

    public List<TimedAddress> getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(List<TimedAddress> contrailTag) {
        this.contrailTag = contrailTag;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    /** Adds a fix to the path. */
    public void add(AMapLocation location) {
        // The list is created on first use, so a record built without a path can still take fixes.
        if (pathPoints == null) {
            pathPoints = new ArrayList<>();
        }
        pathPoints.add(location);
    }

    /**
     * The list is stored as given, not copied, so a later add appends to the caller's own list.
     */
    public void setPathPoints(List<AMapLocation> pathPoints) {
        this.pathPoints = pathPoints;
    }

}
