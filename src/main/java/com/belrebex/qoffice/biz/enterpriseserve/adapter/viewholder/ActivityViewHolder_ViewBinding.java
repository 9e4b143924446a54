/*
 * Connects ActivityViewHolder's two TextView fields to the views in its row and later clears them.
 * The constructor looks each view up by id and fails if it is missing or of another type. unbind
 * nulls both fields and may run only once; a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ActivityViewHolder_ViewBinding implements Unbinder {
  private ActivityViewHolder target;

  @UiThread
  public ActivityViewHolder_ViewBinding(ActivityViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_activity_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDate = null;
  }
}
