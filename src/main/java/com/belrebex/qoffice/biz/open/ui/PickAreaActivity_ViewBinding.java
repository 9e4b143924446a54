/*
 * Binds PickAreaActivity's list view and sends clicks on the back view to back(), which steps up
 * one level or closes the screen.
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

public class PickAreaActivity_ViewBinding implements Unbinder {
  private PickAreaActivity target;

  private View viewBack;

  @UiThread
  public PickAreaActivity_ViewBinding(final PickAreaActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'mRecyclerView'", RecyclerView.class);
    // The click goes through DebouncingOnClickListener, so taps that arrive in quick succession
    // after the first are ignored instead of each stepping back a level.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickAreaActivity target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // The listener is detached so that it no longer references the activity through target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
