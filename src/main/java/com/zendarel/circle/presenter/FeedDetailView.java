/*
 * Callbacks that FeedDetailPresenter calls when feed detail requests finish. Error messages arrive
 * through showError, which this interface takes on via LoadingView.
 */
package com.zendarel.circle.presenter;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

public interface FeedDetailView extends LoadingView {
    void onFeedLoaded(FeedVO feedVO);

    void setHasMoreComments(boolean v);

    void scrollToComment(boolean event, int position);

    void onFeedDeleted();

    void onLikeCountChanged(int cnt);

    void onCommentPosted(boolean event);

    void onCommentDeleted(int position);

    void onInvalidState();
}
