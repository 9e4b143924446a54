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

    /** The last id is that of the last comment of the page (0 for an empty page). */
    public CommentResultVO(List<CommentVO> commentVOs, boolean end, boolean append) {
        this.commentVOs = commentVOs;
        this.lastCommentId = commentVOs == null || commentVOs.isEmpty() ? 0 : commentVOs.get(commentVOs.size() - 1).getCommentId();
        this.end = end;
        this.append = append;
    }

}
