package com.belrebex.qoffice.biz.task.model;

import java.util.List;

/**
 * A page of the comments of a task: the comments, the last id, whether it is the end and whether it appends.
 */
public class CommentResultVO implements java.io.Serializable {
    private List<CommentVO> commentVOs;
    private long lastCommentId;
    private boolean end;
    private boolean append;

    public List<CommentVO> getCommentVOs() {
        return commentVOs;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }

    public boolean isEnd() {
        return end;
    }

    public boolean isAppend() {
        return append;
    }

    public CommentResultVO(List<CommentVO> commentVOs, long lastCommentId, boolean end, boolean append) {
        this.commentVOs = commentVOs;
        this.lastCommentId = lastCommentId;
        this.end = end;
        this.append = append;
    }

}
