/*
 * Removes a feed's row once the server confirms the delete. On failure the message is shown, and
 * error code 1026 removes the row as well, so both of those paths end with the feed gone from the
 * list.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;

class DeleteFeedCallback extends RequestPresenter.ResultCallback {

    final CircleFeedPresenter presenter;
    final int pos;
    final long feedId;

    DeleteFeedCallback(CircleFeedPresenter presenter, int pos, long feedId) {
        presenter.super();
        this.presenter = presenter;
        this.pos = pos;
        this.feedId = feedId;
    }

    @Override
    public void processData(Object data) {
        presenter.getView().onFeedRemoved(pos, feedId);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, (c, msg) -> showError(pos, feedId, c, msg));
    }

    /**
     * Works from the stored feed id, since this callback holds no FeedVO.
     */
    private void showError(int pos, long feedId, Integer code, String msg) {
        presenter.getView().showError(msg);
        if (code == 1026) {
            presenter.getView().onFeedRemoved(pos, feedId);
        }
    }
}
