/*
 * Binds SelectInvoiceActivity's RecyclerView by id when constructed, and clears the field on
 * unbind.
 */
package com.belrebex.qoffice.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SelectInvoiceActivity_ViewBinding implements Unbinder {
  private SelectInvoiceActivity target;

  @UiThread
  public SelectInvoiceActivity_ViewBinding(SelectInvoiceActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectInvoiceActivity target = this.target;
    // A null target means the bindings were already cleared, so unbind throws if called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
