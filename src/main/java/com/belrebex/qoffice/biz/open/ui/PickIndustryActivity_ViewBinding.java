/*
 * Binds the activity's RecyclerView field and routes debounced clicks on the back view to onBack.
 * unbind nulls that field and removes the click listener.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class PickIndustryActivity_ViewBinding implements Unbinder {
  private PickIndustryActivity target;

  /**
   * Kept only so that unbind can detach the click listener, which holds a reference to the
   * activity.
   */
  private View backView;

  @UiThread
  public PickIndustryActivity_ViewBinding(final PickIndustryActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_industry, "field 'mRecyclerView'", RecyclerView.class);
    // The description names the method, so a missing back view fails with a clear message.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickIndustryActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
