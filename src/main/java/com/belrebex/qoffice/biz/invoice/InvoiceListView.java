/*
 * Callbacks the invoice result handlers call on the list screen: a loaded list with its page, or a
 * deleted id.
 */
package com.belrebex.qoffice.biz.invoice;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.invoice.model.InvoiceVo;

import java.util.List;

public interface InvoiceListView extends LoadingView {
    void showInvoices(List<InvoiceVo> invoices, int page);

    void onInvoiceDeleted(long id);
}
