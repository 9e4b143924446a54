/*
 * Passes a pull-refresh result to the view. On failure it shows the message and then hides the
 * second loading indicator, which refreshFeeds shows when asked to.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

class RefreshFeedsCallback extends RequestPresenter<CircleFeedView>.ResultCallback<PullRefreshVo> {

    final CircleFeedPresenter presenter;

    RefreshFeedsCallback(CircleFeedPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(PullRefreshVo data) {
        presenter.getView().showRefreshResult(data);
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, this::showError);
    }

    /**
     * Only this error path calls hideLoading2; the success path in this class does not.
     */
    private void showError(Integer code, String msg) {
        presenter.getView().showError(msg);
        presenter.getView().hideLoading2();
    }
}
