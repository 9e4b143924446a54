/*
 * Updates a feed after a comment delete succeeds: the count is lowered, the comment is taken out
 * of the list and the row is redrawn. On error the message is shown, and code 1026 removes the
 * whole feed row.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

class DeleteCommentCallback extends RequestPresenter.ResultCallback {

    final CircleFeedPresenter presenter;
    final FeedVO feed;
    final int commentId;
    final int pos;

    DeleteCommentCallback(CircleFeedPresenter presenter, FeedVO feed, int commentId, int pos) {
        presenter.super();
        this.presenter = presenter;
        this.feed = feed;
        this.commentId = commentId;
        this.pos = pos;
    }

    @Override
    public void processData(Object data) {
        feed.setCommentNum(feed.getCommentNum() - 1);
        // The removal relies on CommentVO.equals against a probe built from the feed id and
        // comment id. If no element is equal, nothing is removed but the count has still been
        // lowered.
        feed.getCommentList().remove(new CommentVO(feed.getFeedId(), commentId));
        presenter.getView().onItemUpdated(pos);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, (code, msg) -> showError(pos, feed, code, msg));
    }

    private void showError(int pos, FeedVO feed, Integer code, String msg) {
        presenter.getView().showError(msg);
        if (code == 1026) {
            presenter.getView().onFeedRemoved(pos, feed.getFeedId());
        }
    }
}
