/*
 * Connects GuestManagerTaskViewHolder's view fields and its onViewClicked handler to views in the
 * item layout, and unbind reverses this. The constructor looks up each required view by id, and a
 * missing view raises an error naming the field or method from its description string. Each of the
 * five clickable views gets a DebouncingOnClickListener that drops rapid repeat clicks and
 * forwards the rest to onViewClicked. References to those views are kept so unbind can detach
 * their listeners and null every field.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class GuestManagerTaskViewHolder_ViewBinding implements Unbinder {
  private GuestManagerTaskViewHolder target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View cbLoginView;

  private View targetLayoutView;

  private View orderLayoutView;

  private View warnLayoutView;

  private View searchContainerView;

  @UiThread
  public GuestManagerTaskViewHolder_ViewBinding(final GuestManagerTaskViewHolder target, View source) {
    this.target = target;

    View view;
    target.appRecyclerView = Utils.findRequiredViewAsType(source, R.id.app_recycler_view, "field 'appRecyclerView'", RecyclerView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target_number, "field 'tvTarget'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrder'", TextView.class);
    target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn_number, "field 'tvWarn'", TextView.class);
    target.taskLayout = Utils.findRequiredView(source, R.id.manager_task_layout, "field 'taskLayout'");
    target.loginLayout = Utils.findRequiredView(source, R.id.manager_login_layout, "field 'loginLayout'");
    target.mapWebView = Utils.findRequiredViewAsType(source, R.id.map_web_view, "field 'mapWebView'", WebView.class);
    // The local variable is reused for each clickable view in turn.
    view = Utils.findRequiredView(source, R.id.cb_login, "method 'onViewClicked'");
    cbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.target_layout, "method 'onViewClicked'");
    targetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_layout, "method 'onViewClicked'");
    orderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.warn_layout, "method 'onViewClicked'");
    warnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_container, "method 'onViewClicked'");
    searchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestManagerTaskViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appRecyclerView = null;
    target.tvTarget = null;
    target.tvOrder = null;
    target.tvWarn = null;
    target.taskLayout = null;
    target.loginLayout = null;
    target.mapWebView = null;

    // Removing the listeners stops these views from calling back into the holder after unbinding.
    cbLoginView.setOnClickListener(null);
    cbLoginView = null;
    targetLayoutView.setOnClickListener(null);
    targetLayoutView = null;
    orderLayoutView.setOnClickListener(null);
    orderLayoutView = null;
    warnLayoutView.setOnClickListener(null);
    warnLayoutView = null;
    searchContainerView.setOnClickListener(null);
    searchContainerView = null;
  }
}
