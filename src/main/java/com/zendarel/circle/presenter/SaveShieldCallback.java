/*
 * Reports the outcome of saving shield targets. Success calls onSaveSuccess and ignores the reply;
 * failure shows the message resolved by ErrorHandler.handleShieldError.
 */
package com.zendarel.circle.presenter;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;

class SaveShieldCallback extends RequestPresenter.ResultCallback {

    final ShieldListPresenter presenter;

    SaveShieldCallback(ShieldListPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(Object data) {
        presenter.getView().onSaveSuccess();
    }

    @Override
    public void processError(Throwable e) {
        ErrorHandler.handleShieldError(e, this::showError);
    }

    /**
     * The error code is not used here; only the message reaches the view.
     */
    private void showError(Integer code, String msg) {
        presenter.getView().showError(msg);
    }
}
