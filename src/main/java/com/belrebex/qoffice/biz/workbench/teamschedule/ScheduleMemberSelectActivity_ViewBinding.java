/*
 * Fills the member-select activity's two view fields from its layout and clears them again on
 * unbind. The recycler view id comes from the base module's resources and the text view id from
 * the app's. `unbind` may run once only: a second call throws, because `target` is already null.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ScheduleMemberSelectActivity_ViewBinding implements Unbinder {
  private ScheduleMemberSelectActivity target;

  @UiThread
  public ScheduleMemberSelectActivity_ViewBinding(ScheduleMemberSelectActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.createTeamTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.create_team_tv, "field 'createTeamTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleMemberSelectActivity target = this.target;
    // A null `target` means `unbind` already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.createTeamTv = null;
  }
}
