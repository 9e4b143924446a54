/*
 * Binds HardwareListActivity's RecyclerView field by id and forwards clicks on the add view to
 * add; unbind nulls the field, detaches the listener, and throws if the bindings were already
 * cleared.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class HardwareListActivity_ViewBinding implements Unbinder {
  private HardwareListActivity target;

  private View addView;

  @UiThread
  public HardwareListActivity_ViewBinding(final HardwareListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if rv_list is absent or is not a RecyclerView, so the error surfaces at
    // bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HardwareListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
