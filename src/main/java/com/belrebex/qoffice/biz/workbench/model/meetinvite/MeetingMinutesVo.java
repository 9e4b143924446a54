/*
 * Holder for a meeting's minutes that moves between three forms. MeetInviteMapper builds it from a
 * comment, turns it into the service's MeetingMinutes struct, and stores it inside MeetingEntity
 * as JSON text through vo2Db, parsing it back in db2Vo.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import java.util.List;

/**
 * The minutes of a meeting: text, files, who wrote them and when.
 */
public class MeetingMinutesVo implements java.io.Serializable {
    /**
     * When built by minutesCommentVOToMinutesVO, this comes from the comment's taskId, not from a
     * comment property named meetingId.
     */
    private long meetingId;
    /**
     * Also copied by name from the comment's taskId, so after minutesCommentVOToMinutesVO it holds
     * the same value as meetingId.
     */
    private long taskId;
    private String content;
    private List<AttachmentVO> files;
    private String creatorUid;
    private String creatorName;
    private long createTime;

    public long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AttachmentVO> getFiles() {
        return files;
    }

    public void setFiles(List<AttachmentVO> files) {
        this.files = files;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
