/*
 * Wires BaseFilterActivity's views and clicks. The constructor looks up the list and both buttons
 * by id, stores them in the activity's fields, and routes clicks on reset, confirm and back to
 * onViewClicked through debouncing listeners that suppress rapid repeat clicks. unbind reverses
 * this, clearing the activity's fields and the listeners, and can succeed only once.
 */
package com.belrebex.qoffice.biz.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.haxc.R;

public class BaseFilterActivity_ViewBinding implements Unbinder {
  private BaseFilterActivity target;

  /**
   * Back is kept only here so its listener can be cleared later; the activity has no field for it.
   */
  private View viewBack;

  private View viewCbFilterReset;

  private View viewCbFilterConfirm;

  @UiThread
  public BaseFilterActivity_ViewBinding(final BaseFilterActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view with the id is absent or has the wrong type, so the layout
    // must contain all four ids.
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter, "field 'recyclerViewFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cb_filter_reset, "field 'cbFilterReset' and method 'onViewClicked'");
    target.cbFilterReset = Utils.castView(view, R.id.cb_filter_reset, "field 'cbFilterReset'", CustomizedButton.class);
    viewCbFilterReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_filter_confirm, "field 'cbFilterConfirm' and method 'onViewClicked'");
    target.cbFilterConfirm = Utils.castView(view, R.id.cb_filter_confirm, "field 'cbFilterConfirm'", CustomizedButton.class);
    viewCbFilterConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFilterActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFilter = null;
    target.cbFilterReset = null;
    target.cbFilterConfirm = null;

    // Removing the listeners stops the released views from calling into the activity after
    // unbinding.
    viewCbFilterReset.setOnClickListener(null);
    viewCbFilterReset = null;
    viewCbFilterConfirm.setOnClickListener(null);
    viewCbFilterConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
