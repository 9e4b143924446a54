/*
 * Finds the history header's clickable layout by id in the row and stores it in the holder,
 * failing if the layout lacks it. unbind nulls that field and the stored holder, and refuses to
 * run twice.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class RemindListAdapter$HeaderSeeHistoryViewHolder_ViewBinding implements Unbinder {
  private RemindListAdapter.HeaderSeeHistoryViewHolder target;

  @UiThread
  public RemindListAdapter$HeaderSeeHistoryViewHolder_ViewBinding(
      RemindListAdapter.HeaderSeeHistoryViewHolder target, View source) {
    this.target = target;

    // The holder sets its click listener on this field immediately after binding returns.
    target.seeHistoryLayout = Utils.findRequiredViewAsType(source, R.id.see_history_layout, "field 'seeHistoryLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindListAdapter.HeaderSeeHistoryViewHolder target = this.target;
    // Clearing the reference before the field means a repeated call is detected by the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seeHistoryLayout = null;
  }
}
