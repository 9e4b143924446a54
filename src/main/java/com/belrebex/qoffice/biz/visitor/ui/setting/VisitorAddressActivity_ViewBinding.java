/*
 * Binds VisitorAddressActivity's list and add-button fields to its layout and sends add-button
 * clicks, together with the clicked view, to onViewClicked; unbind reverses this.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class VisitorAddressActivity_ViewBinding implements Unbinder {
  private VisitorAddressActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View addButtonView;

  @UiThread
  public VisitorAddressActivity_ViewBinding(final VisitorAddressActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = Utils.castView(view, com.belrebex.base.R.id.add_btn, "field 'addBtn'", LinearLayout.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorAddressActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addBtn = null;

    // Clearing the listener drops the inner class's reference to the activity.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
