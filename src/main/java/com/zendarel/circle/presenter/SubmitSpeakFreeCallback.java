/*
 * Ends a post submission: success calls onSubmitSuccess, and failure shows the message from
 * ErrorHandler. This class makes no hideLoading call, so the indicator shown during upload is left
 * to the view.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;

class SubmitSpeakFreeCallback extends RequestPresenter.ResultCallback {

    final SpeakFreeImagePresenter presenter;

    SubmitSpeakFreeCallback(SpeakFreeImagePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(Object data) {
        presenter.getView().onSubmitSuccess();
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handle(e, this::showSubmitError);
    }

    private void showSubmitError(Integer code, String msg) {
        presenter.getView().showError(msg);
    }
}
