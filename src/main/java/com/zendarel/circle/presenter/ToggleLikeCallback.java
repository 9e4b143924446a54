/*
 * Applies a confirmed like or unlike to the local feed. It sets the self-like flag, adds or
 * removes the current user in the like list, adjusts the count and then redraws the row. Errors
 * show the message, and code 1026 removes the feed's row.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CircleHelper;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;

import java.util.ArrayList;
import java.util.List;

class ToggleLikeCallback extends RequestPresenter.ResultCallback {

    final CircleFeedPresenter presenter;
    final FeedVO feed;
    final boolean like;
    final int pos;

    ToggleLikeCallback(CircleFeedPresenter presenter, FeedVO feed, boolean like, int pos) {
        presenter.super();
        this.presenter = presenter;
        this.feed = feed;
        this.like = like;
        this.pos = pos;
    }

    @Override
    public void processData(Object o) {
        feed.setSelfLike(like);
        List<SimpleUser> simpleUsers;
        int number = feed.getLikeNum();
        // A null like list is replaced by a new one and stored on the feed, so the add or remove
        // below always has a list.
        simpleUsers = feed.getLikeUsers() == null ? new ArrayList<>() : feed.getLikeUsers();
        feed.setLikeUsers(simpleUsers);
        if (like) {
            simpleUsers.add(CircleHelper.getCurrentUser());
            feed.setLikeNum(++number);
        } else {
            // Removal depends on equality with the SimpleUser returned by
            // CircleHelper.getCurrentUser; the count drops whether or not an entry was removed.
            simpleUsers.remove(CircleHelper.getCurrentUser());
            // The count is clamped at zero: a stale count of 0 stays 0 after an unlike instead of
            // becoming -1.
            feed.setLikeNum(--number < 0 ? 0 : number);
        }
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
