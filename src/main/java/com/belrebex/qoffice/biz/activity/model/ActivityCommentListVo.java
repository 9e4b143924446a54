package com.belrebex.qoffice.biz.activity.model;

import com.belrebex.protocol.activitysrv.ActivityComment;

/** One row of an activity's comment list: a comment (type 1) or the load-more footer (type 2). */
public class ActivityCommentListVo {
    private int type;
    private ActivityComment comment;

    public ActivityCommentListVo(int type) {
        this.type = type;
    }

    public ActivityCommentListVo(int type, ActivityComment comment) {
        this.type = type;
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public ActivityComment getComment() {
        return comment;
    }
}
