/*
 * Delivers the feeds found for a user search through appendFeeds, not showFeeds as the load by id
 * does. On error only the message is shown.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;

class SearchFeedsCallback extends RequestPresenter<CircleFeedView>.ResultCallback<LoadedFeeds> {

    final CircleFeedPresenter presenter;

    SearchFeedsCallback(CircleFeedPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(LoadedFeeds data) {
        presenter.getView().appendFeeds(data);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, this::showError);
    }

    private void showError(Integer code, String msg) {
        presenter.getView().showError(msg);
    }
}
