/*
 * Applies the result of an add-comment request to the feed that the list row shows. On success the
 * new comment is appended, the feed's count is raised and the row at pos is redrawn. On failure
 * the message is shown, and error code 1026 also removes the feed's row.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

class AddCommentCallback extends RequestPresenter.ResultCallback {

    final CircleFeedPresenter presenter;
    final FeedVO feed;
    final CommentVO comment;
    /**
     * Adapter position handed back to the view, so only that one item is refreshed or removed.
     */
    final int pos;

    AddCommentCallback(CircleFeedPresenter presenter, FeedVO feed, CommentVO commentVO, int pos) {
        presenter.super();
        this.presenter = presenter;
        this.feed = feed;
        this.comment = commentVO;
        this.pos = pos;
    }

    @Override
    public void processData(Object data) {
        // getCommentList() must be non-null. The repository has set the server-assigned id on the
        // comment by now.
        feed.getCommentList().add(comment);
        // The count is updated by hand next to the list, so both change without reloading the
        // feed.
        feed.setCommentNum(feed.getCommentNum() + 1);
        presenter.getView().onItemUpdated(pos);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, (code, msg) -> showError(pos, feed, code, msg));
    }

    /**
     * The message is always shown before the 1026 check, so the user sees it even when the row
     * disappears.
     */
    private void showError(int pos, FeedVO feed, Integer code, String msg) {
        presenter.getView().showError(msg);
        if (code == 1026) {
            presenter.getView().onFeedRemoved(pos, feed.getFeedId());
        }
    }
}
