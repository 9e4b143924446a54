/*
 * Holder for one shared calendar event. CalendarMapper converts it to the ScheduleShareDetail
 * struct, builds it from ScheduleShareInfo, and converts it to and from the stored CalendarEntity.
 * These conversions copy properties by matching getter and setter names and ignore targets without
 * a match, so a renamed property here is dropped without any report. The class is Serializable
 * without a serialVersionUID, so the default id follows the field layout.
 */
package com.belrebex.qoffice.biz.workbench.model.newcalendar;

import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.util.List;

/**
 * A shared calendar event: span, content, description, members and attachments.
 */
public class CalendarVo implements java.io.Serializable {
    /**
     * CalendarMapper.vo2Db writes it to the entity's id; db2Vo fills it back only from an entity
     * property with the same name.
     */
    private long calendarId;
    private long beginTime;
    private long endTime;
    /**
     * Reached through getIsWholeDay and setIsWholeDay, so MapStruct treats the property as
     * isWholeDay and matches it only against a property of that name.
     */
    private boolean isWholeDay;
    private String content;
    private String desc;
    /**
     * No value of status is tested in this class; it is only carried between forms.
     */
    private int status;
    private String creatorUid;
    private String creatorName;
    private boolean personRemind;
    private String personMark;
    private List<TeamRemindMemberVo> members;
    private List<AttachmentVO> attachments;

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean getIsWholeDay() {
        return isWholeDay;
    }

    public void setIsWholeDay(boolean isWholeDay) {
        this.isWholeDay = isWholeDay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public boolean isPersonRemind() {
        return personRemind;
    }

    public void setPersonRemind(boolean personRemind) {
        this.personRemind = personRemind;
    }

    public String getPersonMark() {
        return personMark;
    }

    public void setPersonMark(String personMark) {
        this.personMark = personMark;
    }

    public List<TeamRemindMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<TeamRemindMemberVo> members) {
        this.members = members;
    }

    public List<AttachmentVO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentVO> attachments) {
        this.attachments = attachments;
    }

}
