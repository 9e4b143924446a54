/*
 * Shows the feeds returned for a single feed id by passing them to showFeeds, not appendFeeds as
 * the search does. On error only the message from ErrorHandler reaches the view, and no loading
 * indicator is hidden here.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;

class LoadFeedsByIdCallback extends RequestPresenter<CircleFeedView>.ResultCallback<LoadedFeeds> {

    final CircleFeedPresenter presenter;

    LoadFeedsByIdCallback(CircleFeedPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(LoadedFeeds data) {
        presenter.getView().showFeeds(data);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, this::showError);
    }

    private void showError(Integer code, String msg) {
        presenter.getView().showError(msg);
    }
}
