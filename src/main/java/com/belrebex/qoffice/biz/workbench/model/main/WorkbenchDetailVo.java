/*
 * Plain bean whose fields are all primitives or strings. WorkbenchMapper fills it from service
 * structs and stored rows and turns it back into rows for storage. Only two methods do work:
 * belongMe parses the creator JSON on every call and compares its uid with the session's user id,
 * and clone copies the object field by field.
 */
package com.belrebex.qoffice.biz.workbench.model.main;

import com.belrebex.base.core.utils.SessionManager;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.zendarel.utils.JsonUtils;

/**
 * One item of the agenda (workbench): a schedule, reminder, meeting, memo, task or calendar event, as the
 * day lists show it. workbenchType tells the kind; fromUser and teamJoiners are JSON of CreateUser lists.
 */
public class WorkbenchDetailVo implements java.io.Serializable, Cloneable {
    /**
     * The item's id. The meeting list opens a meeting with it and treats only positive values as
     * openable.
     */
    private long bid;
    /**
     * WorkbenchMapper fills this from the struct's workBentchType property.
     */
    private int workbenchType;
    private String title;
    private int contentType;
    private long startTime;
    private long endTime;
    /**
     * WorkbenchMapper.dbToMapVos groups stored items by the day start of this time.
     */
    private long remindTime;
    private long eventStartTime;
    private long eventEndTime;
    private boolean allDay;
    private int timeType;
    private int fromSource;
    /**
     * JSON for a CreateUser, which belongMe parses.
     */
    private String fromUser;
    private long teamId;
    private String teamJoiners;
    /**
     * This field and creatorJoiner have no setter, so mapping that goes through setters leaves
     * them false.
     */
    private boolean allIn;
    private boolean creatorJoiner;
    private int readStatus;
    private int cancelStatus;
    private int updateStatus;
    private int approveStatus;
    private int conflictStates;
    private String extra;

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public int getWorkbenchType() {
        return workbenchType;
    }

    public void setWorkbenchType(int workbenchType) {
        this.workbenchType = workbenchType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(long eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public long getEventEndTime() {
        return eventEndTime;
    }

    public void setEventEndTime(long eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamJoiners() {
        return teamJoiners;
    }

    public void setTeamJoiners(String teamJoiners) {
        this.teamJoiners = teamJoiners;
    }

    public boolean isAllIn() {
        return allIn;
    }

    public boolean isCreatorJoiner() {
        return creatorJoiner;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public int getConflictStates() {
        return conflictStates;
    }

    public void setConflictStates(int conflictStates) {
        this.conflictStates = conflictStates;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Created by the user signed in (the creator in fromUser). */
    public boolean belongMe() {
        // Parsed again on each call, so the answer follows the latest setFromUser. A null parse
        // result counts as not the user's.
        CreateUser creator = JsonUtils.parseJson(fromUser, CreateUser.class);
        return creator != null && SessionManager.getInstance().getUserId().equals(creator.getUid());
    }

    @Override
    public WorkbenchDetailVo clone() {
        try {
            // Every field is a primitive or an immutable String, so this shallow copy shares
            // nothing mutable with the original. The class implements Cloneable, so the catch does
            // not fire; the AssertionError keeps the checked exception out of the signature.
            return (WorkbenchDetailVo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
