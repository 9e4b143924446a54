/*
 * Binds five views of the remark detail layout to the activity's fields, and routes clicks on back
 * and more to `target.onClick` through `DebouncingOnClickListener`. The two clickable views are
 * also kept here, so that `unbind` can detach their listeners after the activity's fields are
 * cleared. `unbind` works only once; a second call throws.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.haxc.R;

public class ScheduleRemarkDetailActivity_ViewBinding implements Unbinder {
  private ScheduleRemarkDetailActivity target;

  /**
   * Held so `unbind` can remove the click listener even after `target` is cleared.
   */
  private View backView;

  private View moreView;

  @UiThread
  public ScheduleRemarkDetailActivity_ViewBinding(final ScheduleRemarkDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up and cast in separate steps because the raw view is needed for the
    // listener as well as the field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", FontIcon.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.leaderMembersTv = Utils.findRequiredViewAsType(source, R.id.leader_members_tv, "field 'leaderMembersTv'", TextView.class);
    target.leaderMembersGridview = Utils.findRequiredViewAsType(source, R.id.leader_members_gridview, "field 'leaderMembersGridview'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleRemarkDetailActivity target = this.target;
    // A null `target` means `unbind` already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.more = null;
    target.contentTv = null;
    target.leaderMembersTv = null;
    target.leaderMembersGridview = null;

    // Detaching the listeners stops them from calling `onClick` on a destroyed activity.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
