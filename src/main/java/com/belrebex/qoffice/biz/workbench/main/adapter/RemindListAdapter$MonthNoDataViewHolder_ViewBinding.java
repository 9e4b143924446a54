/*
 * Binds the date label of a month-without-data row to its holder and clears it again in unbind.
 * The lookup fails if the row has no view with that id, and a second unbind throws.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class RemindListAdapter$MonthNoDataViewHolder_ViewBinding implements Unbinder {
  private RemindListAdapter.MonthNoDataViewHolder target;

  @UiThread
  public RemindListAdapter$MonthNoDataViewHolder_ViewBinding(
      RemindListAdapter.MonthNoDataViewHolder target, View source) {
    this.target = target;

    // The same id as in day rows, but it is resolved inside this row's own layout.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindListAdapter.MonthNoDataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
  }
}
