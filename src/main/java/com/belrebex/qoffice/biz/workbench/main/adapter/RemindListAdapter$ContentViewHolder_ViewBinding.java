/*
 * Looks up the time label, the reminder container and the divider of a day row by id and stores
 * them in the holder's fields, failing at once if any is missing from the inflated layout. unbind
 * later clears the same three fields and may run only once per binding.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class RemindListAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private RemindListAdapter.ContentViewHolder target;

  @UiThread
  public RemindListAdapter$ContentViewHolder_ViewBinding(
      RemindListAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    // The divider id comes from the base module's resources, not the app's, so that layout must
    // contain it.
    target.mDivider = Utils.findRequiredView(source, com.belrebex.base.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindListAdapter.ContentViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.dataLayout = null;
    target.mDivider = null;
  }
}
