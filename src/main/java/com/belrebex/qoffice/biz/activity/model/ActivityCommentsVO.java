package com.belrebex.qoffice.biz.activity.model;

import com.belrebex.protocol.activitysrv.ActivityComment;

import java.util.List;

/** One page of an activity's comments: the comments, whether it is the last page, and whether it adds to the shown ones. */
public class ActivityCommentsVO {
    private List<ActivityComment> comments;
    private boolean end;
    private boolean append;

    public ActivityCommentsVO(List<ActivityComment> comments, boolean end, boolean append) {
        this.comments = comments;
        this.end = end;
        this.append = append;
    }

    public List<ActivityComment> getComments() {
        return comments;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isAppend() {
        return append;
    }

    /** The id of the page's last comment, 0 when it has none (the next page starts there). */
    public long getLastCommentId() {
        if (comments == null || comments.isEmpty()) {
            return 0L;
        }
        return comments.get(comments.size() - 1).getCommentId();
    }
}
