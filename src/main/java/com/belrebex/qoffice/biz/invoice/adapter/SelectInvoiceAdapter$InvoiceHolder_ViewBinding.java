/*
 * Fills the view fields of a SelectInvoiceAdapter.InvoiceHolder from its item view, and clears
 * them again on unbind. The constructor looks up each view by id and fails at once if one is
 * missing or has the wrong type.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SelectInvoiceAdapter$InvoiceHolder_ViewBinding implements Unbinder {
  private SelectInvoiceAdapter.InvoiceHolder target;

  @UiThread
  public SelectInvoiceAdapter$InvoiceHolder_ViewBinding(SelectInvoiceAdapter.InvoiceHolder target,
      View source) {
    this.target = target;

    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtTaxNumber = Utils.findRequiredViewAsType(source, R.id.txt_tax_number, "field 'mTxtTaxNumber'", TextView.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mTxtType'", TextView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectInvoiceAdapter.InvoiceHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mTxtTaxNumber = null;
    target.mTxtType = null;
    target.mContainer = null;
  }
}
