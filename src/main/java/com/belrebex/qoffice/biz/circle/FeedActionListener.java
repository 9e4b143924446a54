package com.belrebex.qoffice.biz.circle;

import com.belrebex.qoffice.biz.circle.model.FeedVO;

/**
 * What a post row (FeedHolder) reports to its screen: delete, like, comment or reply, the long
 * press on a comment, and the collapse of a long text.
 */
public interface FeedActionListener {
    /** The delete button of a post was tapped. */
    void onCommentDeleted(long feedId, int feedIndex);

    /** The like button of a post was tapped. */
    void onFeedClicked(FeedVO feedVO, int feedPosition);

    /**
     * The user wants to comment on a post, or to reply to userId/userName when they are set; the
     * location and height place the comment box under the tapped row.
     */
    void onFeedShared(FeedVO feedVO, String userId, String userName, int position, int[] animLocation, int sourceItemHeight);

    /** A comment of the current user (or any, for a manager) was long pressed. */
    void onCommentReplied(FeedVO feedVO, int commentId, int feedIndex, String comment);

    /** A long text was collapsed again. */
    void onTypeSelected(int position);
}
