/*
 * Wraps one row of a comment list: a type code plus either the task for a header row or a comment
 * for a comment row.
 */
package com.belrebex.qoffice.biz.task.model;

import com.zendarel.util.ObjectUtils;

public class CommentListVo {

    //头
    public static final int TYPE_HEADER = 0;
    //评论
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_EMPTY = 2;
    //加载更多
    public static final int TYPE_LOAD_MORE = 3;
    //没有更多
    public static final int TYPE_NO_MORE = 4;

    private int mType;
    private TaskVO mTaskVO;
    private CommentVO mCommentVO;

    /**
     * For rows that carry no payload, such as empty, load-more or no-more.
     */
    public CommentListVo(int type) {
        mType = type;
    }

    public CommentListVo(int type, Object object) {
        mType = type;
        // The object is cast by type, so a mismatched object throws ClassCastException; other
        // types ignore it.
        if (type == TYPE_HEADER) {
            this.mTaskVO = (TaskVO) object;
        } else if (type == TYPE_COMMENT) {
            this.mCommentVO = (CommentVO) object;
        }
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public CommentVO getCommentVO() {
        return mCommentVO;
    }

    public void setCommentVO(CommentVO commentVO) {
        mCommentVO = commentVO;
    }

    public TaskVO getTaskVO() {
        return mTaskVO;
    }

    public void setTaskVO(TaskVO taskVO) {
        mTaskVO = taskVO;
    }

    /**
     * Equality uses only type and comment, ignoring the task, so two header rows with different
     * tasks compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentListVo that = (CommentListVo) o;

        return mType == that.mType && ObjectUtils.equal(mCommentVO, that.mCommentVO);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, keeping the two consistent.
        return ObjectUtils.hash(new Object[]{mType, mCommentVO});
    }
}
