/*
 * Binds the activity's recycleView field to the recycle_view view found inside the given source
 * view, and clears that field again on unbind.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SelectManageOrgActivity_ViewBinding implements Unbinder {
  private SelectManageOrgActivity activity;

  @UiThread
  public SelectManageOrgActivity_ViewBinding(SelectManageOrgActivity activity, View source) {
    this.activity = activity;

    // Throws, naming the field, when the source has no such view or it is not a RecyclerView, so
    // the field is never left silently null.
    activity.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectManageOrgActivity target = this.activity;
    // A second unbind finds the reference already cleared and throws, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recycleView = null;
  }
}
