package com.belrebex.qoffice.biz.workbench.model.meetinvite;

import com.belrebex.qoffice.biz.task.model.CommentVO;

/**
 * One row of the comment list of a meeting: a comment (type 1) or the minutes (type 2).
 */
public class MeetCommentListVo implements java.io.Serializable {
    private int type;
    private CommentVO comment;
    private MeetingMinutesVo minutes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommentVO getComment() {
        return comment;
    }

    public void setComment(CommentVO comment) {
        this.comment = comment;
    }

    public MeetingMinutesVo getMinutes() {
        return minutes;
    }

    public void setMinutes(MeetingMinutesVo minutes) {
        this.minutes = minutes;
    }

}
