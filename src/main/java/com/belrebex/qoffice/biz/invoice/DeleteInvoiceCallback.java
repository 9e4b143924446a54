/*
 * Relays the outcome of a delete request to the presenter's view. A returned id goes to
 * onInvoiceDeleted, and a failure passes through ErrorHandler, whose message is shown on the view
 * while the error code is dropped.
 */
package com.belrebex.qoffice.biz.invoice;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;

class DeleteInvoiceCallback extends RequestPresenter<InvoiceListView>.ResultCallback<Long> {
    private final InvoicePresenter presenter;

    DeleteInvoiceCallback(InvoicePresenter presenter) {
        // ResultCallback is an inner class of RequestPresenter, so it needs an enclosing presenter
        // instance; this binds it to the given one.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(Long aLong) {
        presenter.getView().onInvoiceDeleted(aLong);
    }

    @Override
    public void processError(Throwable throwable) {
        ErrorHandler.handleError(throwable, (errorCode, error) -> showError(errorCode, error));
    }

    private void showError(Integer errorCode, String error) {
        presenter.getView().showError(error);
    }
}
