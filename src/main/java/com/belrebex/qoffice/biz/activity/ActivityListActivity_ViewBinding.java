/*
 * Connects ActivityListActivity to the views under a given root: it fills the activity's view
 * fields by id and gives eight of those views a click listener that forwards to onViewClicked. It
 * keeps those eight views so that unbind can remove their listeners after clearing the activity's
 * fields. After unbind the target is null, so a second unbind throws.
 */
package com.belrebex.qoffice.biz.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.haxc.R;

public class ActivityListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is the marker checked for an already-cleared binding.
   */
  private ActivityListActivity target;

  /**
   * Held only so unbind can detach these views' click listeners.
   */
  private View backView;
  private View addView;
  private View tvOrderView;
  private View tvFilterView;
  private View btnCreateView;
  private View tvOrderTimeView;
  private View tvOrderDeadlineView;
  private View linearOrderView;

  /**
   * Each lookup is required, so a missing id raises an error whose message uses the given field
   * and method description. Views with a click handler are found as View and cast separately, so
   * the same reference can be stored, assigned to the field and given a listener.
   */
  @UiThread
  public ActivityListActivity_ViewBinding(final ActivityListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked, so a
    // double tap does not, for example, open the create screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No click handler is bound to title, so a typed lookup is enough and no view is retained.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // This id comes from the base module's R, matching the id used in the activity's click
    // handler, so both lookup and dispatch use the same value.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, com.belrebex.base.R.id.add, "field 'add'", FontIcon.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onViewClicked'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    tvOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fiOrderArrow = Utils.findRequiredViewAsType(source, R.id.fi_order_arrow, "field 'fiOrderArrow'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // recyclerViewActivity, refreshWidget and linearEmpty are fields only; their listeners and
    // adapter are set by the activity in onCreate.
    target.recyclerViewActivity = Utils.findRequiredViewAsType(source, R.id.recycler_view_activity, "field 'recyclerViewActivity'", AutoLoadRecyclerView.class);
    target.refreshWidget = Utils.findRequiredViewAsType(source, R.id.refresh_widget, "field 'refreshWidget'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", CustomizedButton.class);
    btnCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime' and method 'onViewClicked'");
    target.tvOrderTime = Utils.castView(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    tvOrderTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fiOrderTime = Utils.findRequiredViewAsType(source, R.id.fi_order_time, "field 'fiOrderTime'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.tv_order_deadline, "field 'tvOrderDeadline' and method 'onViewClicked'");
    target.tvOrderDeadline = Utils.castView(view, R.id.tv_order_deadline, "field 'tvOrderDeadline'", TextView.class);
    tvOrderDeadlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fiOrderDeadline = Utils.findRequiredViewAsType(source, R.id.fi_order_deadline, "field 'fiOrderDeadline'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.linear_order, "field 'linearOrder' and method 'onViewClicked'");
    target.linearOrder = Utils.castView(view, R.id.linear_order, "field 'linearOrder'", LinearLayout.class);
    linearOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the target reference first so that a repeated call fails fast, then nulls every bound
   * field, and finally detaches the eight listeners. The anonymous listeners capture the activity,
   * so removing them ends the views' references to it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.add = null;
    target.tvOrder = null;
    target.fiOrderArrow = null;
    target.tvFilter = null;
    target.recyclerViewActivity = null;
    target.refreshWidget = null;
    target.btnCreate = null;
    target.linearEmpty = null;
    target.tvOrderTime = null;
    target.fiOrderTime = null;
    target.tvOrderDeadline = null;
    target.fiOrderDeadline = null;
    target.linearOrder = null;

    // Each stored view is nulled right after its listener is removed; they are not used again.
    backView.setOnClickListener(null);
    backView = null;
    addView.setOnClickListener(null);
    addView = null;
    tvOrderView.setOnClickListener(null);
    tvOrderView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
    tvOrderTimeView.setOnClickListener(null);
    tvOrderTimeView = null;
    tvOrderDeadlineView.setOnClickListener(null);
    tvOrderDeadlineView = null;
    linearOrderView.setOnClickListener(null);
    linearOrderView = null;
  }
}
