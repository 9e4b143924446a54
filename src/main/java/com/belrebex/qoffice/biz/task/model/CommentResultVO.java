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
/** One page of comments: the comments, whether it is the last page, and whether it adds to the shown ones. */
public class CommentResultVO {
    private List<CommentVO> commentVOs;
    private boolean end;
    private boolean append;
    public CommentResultVO(List<CommentVO> commentVOs, boolean end, boolean append) {
        this.commentVOs = commentVOs;
        this.end = end;
        this.append = append;
    }
    public List<CommentVO> getCommentVOs() {
        return commentVOs;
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

    /** The id of the last comment of the page, 0 when it has none (the next page starts there). */
    public long getLastCommentId() {
        if (commentVOs == null || commentVOs.isEmpty()) {
            return 0L;
        }
        return commentVOs.get(commentVOs.size() - 1).getCommentId();
    }
}
