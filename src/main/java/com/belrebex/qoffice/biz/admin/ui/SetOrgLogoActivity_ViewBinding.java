/*
 * Binds SetOrgLogoActivity's four view fields from a root view and routes clicks on the
 * select-logo area and the reset text to the activity's onViewClicked. unbind reverses every
 * assignment and listener, and may only run once.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.haxc.R;

public class SetOrgLogoActivity_ViewBinding implements Unbinder {
  private SetOrgLogoActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View viewSelectLogo;

  /**
   * Same role as viewSelectLogo, for the reset text view.
   */
  private View viewResetLogo;

  @UiThread
  public SetOrgLogoActivity_ViewBinding(final SetOrgLogoActivity target, View source) {
    this.target = target;

    View view;
    // The Utils lookups throw if the id is absent or the view has another type, so a layout change
    // surfaces here at bind time.
    target.orgLogo = Utils.findRequiredViewAsType(source, R.id.org_logo, "field 'orgLogo'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_logo, "field 'llSelectLogo' and method 'onViewClicked'");
    target.llSelectLogo = Utils.castView(view, R.id.ll_select_logo, "field 'llSelectLogo'", RelativeLayout.class);
    viewSelectLogo = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so one tap cannot start
    // two pickers or two resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reser_org_logo, "field 'reserOrgLogo' and method 'onViewClicked'");
    target.reserOrgLogo = Utils.castView(view, R.id.reser_org_logo, "field 'reserOrgLogo'", TextView.class);
    viewResetLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetOrgLogoActivity target = this.target;
    // A second unbind call throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgLogo = null;
    target.llSelectLogo = null;
    target.tipTv = null;
    target.reserOrgLogo = null;

    // Removing the listeners stops them from calling back into an activity whose fields are
    // already null.
    viewSelectLogo.setOnClickListener(null);
    viewSelectLogo = null;
    viewResetLogo.setOnClickListener(null);
    viewResetLogo = null;
  }
}
