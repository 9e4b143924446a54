/*
 * Holds the page that loadInvoices asked for and passes the loaded list with that page to
 * showInvoices. A failure goes through ErrorHandler to the view's showError, with the error code
 * dropped.
 */
package com.belrebex.qoffice.biz.invoice;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import java.util.List;

class LoadInvoicesCallback extends RequestPresenter<InvoiceListView>.ResultCallback<List<InvoiceVo>> {
    private final InvoicePresenter presenter;
    private final int page;

    LoadInvoicesCallback(InvoicePresenter presenter, int page) {
        presenter.super();
        this.presenter = presenter;
        // Returned with the list, so showInvoices can restore this page after the reload.
        this.page = page;
    }

    @Override
    public void processData(List<InvoiceVo> invoices) {
        presenter.getView().showInvoices(invoices, page);
    }

    @Override
    public void processError(Throwable throwable) {
        ErrorHandler.handleError(throwable, (errorCode, error) -> showError(errorCode, error));
    }

    private void showError(Integer errorCode, String error) {
        presenter.getView().showError(error);
    }
}
