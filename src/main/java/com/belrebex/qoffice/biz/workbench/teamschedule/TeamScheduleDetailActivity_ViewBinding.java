/*
 * Connects the detail activity's annotated fields to views inside a given root view and wires the
 * back and more buttons to back() and clickMore(). The constructor looks up every view by id and
 * fails with a message naming the field when a view is absent or has the wrong type, so the layout
 * must contain all of them. unbind() reverses this once: it nulls each field, removes the two
 * click listeners, and refuses a second call. The activity gets this object through
 * ButterKnife.bind and calls unbind in onDestroy.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.haxc.R;

public class TeamScheduleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks the bindings as already released.
   */
  private TeamScheduleDetailActivity target;

  /**
   * Kept so unbind can still remove the back button's listener after the activity's field has been
   * nulled.
   */
  private View backView;

  private View moreView;

  /**
   * Must run on the main thread; ids from the base module's R class are looked up in the same
   * source view as the local ones.
   */
  @UiThread
  public TeamScheduleDetailActivity_ViewBinding(final TeamScheduleDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string is used only in that
    // error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'backFi' and method 'back'");
    // castView checks that the found view is a FontIcon before assigning it.
    target.backFi = Utils.castView(view, R.id.back, "field 'backFi'", FontIcon.class);
    backView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, guarding
    // back() and clickMore() against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step for fields that need
    // no listener.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'clickMore'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMore();
      }
    });
    target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
    target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.leaderMembersTv = Utils.findRequiredViewAsType(source, R.id.leader_members_tv, "field 'leaderMembersTv'", TextView.class);
    target.normalMembersTv = Utils.findRequiredViewAsType(source, R.id.normal_members_tv, "field 'normalMembersTv'", TextView.class);
    target.departmentTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_tv, "field 'departmentTv'", TextView.class);
    target.alertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'alertTimeTv'", TextView.class);
    target.alertTimeLayout = Utils.findRequiredViewAsType(source, R.id.alert_time_layout, "field 'alertTimeLayout'", LinearLayout.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.msgMailLayout = Utils.findRequiredViewAsType(source, R.id.msg_mail_layout, "field 'msgMailLayout'", LinearLayout.class);
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
    target.leaderMembersLayout = Utils.findRequiredViewAsType(source, R.id.leader_members_layout, "field 'leaderMembersLayout'", LinearLayout.class);
    target.normalMembersLayout = Utils.findRequiredViewAsType(source, R.id.normal_members_layout, "field 'normalMembersLayout'", LinearLayout.class);
    target.departmentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.department_layout, "field 'departmentLayout'", LinearLayout.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    target.ownerMembersTv = Utils.findRequiredViewAsType(source, R.id.owner_members_tv, "field 'ownerMembersTv'", TextView.class);
    target.ownerMembersLayout = Utils.findRequiredViewAsType(source, R.id.owner_members_layout, "field 'ownerMembersLayout'", LinearLayout.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    target.appRemindFi = Utils.findRequiredViewAsType(source, R.id.app_remind_fi, "field 'appRemindFi'", FontIcon.class);
    target.appRemindTv = Utils.findRequiredViewAsType(source, R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
    target.leaderMembersGridview = Utils.findRequiredViewAsType(source, R.id.leader_members_gridview, "field 'leaderMembersGridview'", NoScrollGridView.class);
    target.normalMembersGridview = Utils.findRequiredViewAsType(source, R.id.normal_members_gridview, "field 'normalMembersGridview'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamScheduleDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is destroyed.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.dateMonthTv = null;
    target.dateDayTv = null;
    target.contentTv = null;
    target.timePeriodTv = null;
    target.weekdayTv = null;
    target.timeCountTv = null;
    target.locationTv = null;
    target.leaderMembersTv = null;
    target.normalMembersTv = null;
    target.departmentTv = null;
    target.alertTimeTv = null;
    target.alertTimeLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.msgMailLayout = null;
    target.bodyScrollView = null;
    target.leaderMembersLayout = null;
    target.normalMembersLayout = null;
    target.departmentLayout = null;
    target.locationLayout = null;
    target.ownerMembersTv = null;
    target.ownerMembersLayout = null;
    target.remarkTv = null;
    target.remarkLayout = null;
    target.appRemindFi = null;
    target.appRemindTv = null;
    target.leaderMembersGridview = null;
    target.normalMembersGridview = null;

    // Listeners are removed through the stored views because the activity's own fields are already
    // null.
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
