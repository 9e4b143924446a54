/*
 * Connects the previous-month footer holder to the one layout it needs, found by id in the row
 * view; a missing view fails at construction time. unbind drops the holder reference first and
 * then nulls the field, so a second call throws instead of clearing twice.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class RemindListAdapter$FooterSeePreviousMonthViewHolder_ViewBinding implements Unbinder {
  private RemindListAdapter.FooterSeePreviousMonthViewHolder target;

  @UiThread
  public RemindListAdapter$FooterSeePreviousMonthViewHolder_ViewBinding(
      RemindListAdapter.FooterSeePreviousMonthViewHolder target, View source) {
    this.target = target;

    // The holder attaches its throttled click handling to this field right after binding, so it
    // must be set here first.
    target.previousMonthLayout = Utils.findRequiredViewAsType(source, R.id.previous_month_layout, "field 'previousMonthLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindListAdapter.FooterSeePreviousMonthViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousMonthLayout = null;
  }
}
