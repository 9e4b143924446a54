/*
 * Connects the row views of the activity list to ActivityListAdapter.ViewHolder. The constructor
 * finds each required view by id in the row and assigns it to the matching holder field. unbind
 * clears those five fields along with the stored target.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ActivityListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivityListAdapter.ViewHolder target;

  @UiThread
  public ActivityListAdapter$ViewHolder_ViewBinding(ActivityListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup fail with the quoted field name in
    // the message.
    target.activityTime = Utils.findRequiredViewAsType(source, R.id.activity_time, "field 'activityTime'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.activity_name, "field 'activityName'", TextView.class);
    target.activityStatus = Utils.findRequiredViewAsType(source, R.id.activity_status, "field 'activityStatus'", TextView.class);
    target.activitySponsor = Utils.findRequiredViewAsType(source, R.id.activity_sponsor, "field 'activitySponsor'", TextView.class);
    target.activityDeadline = Utils.findRequiredViewAsType(source, R.id.activity_deadline, "field 'activityDeadline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityListAdapter.ViewHolder target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityTime = null;
    target.activityName = null;
    target.activityStatus = null;
    target.activitySponsor = null;
    target.activityDeadline = null;
  }
}
