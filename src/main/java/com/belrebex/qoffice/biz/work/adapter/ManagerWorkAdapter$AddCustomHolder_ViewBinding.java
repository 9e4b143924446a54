/*
 * Connects an AddCustomHolder to its item view: the constructor finds the required
 * ll_add_custom_group view and gives it a debouncing click listener that calls the holder's
 * addCustomGroup, and unbind detaches that listener and drops both references.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ManagerWorkAdapter$AddCustomHolder_ViewBinding implements Unbinder {
  private ManagerWorkAdapter.AddCustomHolder target;

  private View viewAddCustomGroup;

  @UiThread
  public ManagerWorkAdapter$AddCustomHolder_ViewBinding(final ManagerWorkAdapter.AddCustomHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_add_custom_group, "method 'addCustomGroup'");
    viewAddCustomGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCustomGroup(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAddCustomGroup.setOnClickListener(null);
    viewAddCustomGroup = null;
  }
}
