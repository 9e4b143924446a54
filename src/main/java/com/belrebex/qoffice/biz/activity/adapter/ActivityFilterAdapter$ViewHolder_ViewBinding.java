/*
 * Connects the row views of the filter list to the fields of ActivityFilterAdapter.ViewHolder. The
 * constructor looks up each view by id in the row and stores it on the holder. unbind later clears
 * those fields and its own reference, so a second unbind fails.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;

public class ActivityFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityFilterAdapter.ViewHolder target;

  @UiThread
  public ActivityFilterAdapter$ViewHolder_ViewBinding(ActivityFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under its id, or binding fails with the
    // quoted field name in the error.
    target.filterTitle = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'filterTitle'", TextView.class);
    target.linearFilterDatas = Utils.findRequiredViewAsType(source, R.id.linear_filter_datas, "field 'linearFilterDatas'", FlowLayoutTagView.class);
    target.tvBeginDate = Utils.findRequiredViewAsType(source, R.id.tv_begin_date, "field 'tvBeginDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.linearDateInput = Utils.findRequiredViewAsType(source, R.id.linear_date_input, "field 'linearDateInput'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFilterAdapter.ViewHolder target = this.target;
    // The target reference is the only state, and it is nulled first, so a repeated unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterTitle = null;
    target.linearFilterDatas = null;
    target.tvBeginDate = null;
    target.tvEndDate = null;
    target.linearDateInput = null;
  }
}
