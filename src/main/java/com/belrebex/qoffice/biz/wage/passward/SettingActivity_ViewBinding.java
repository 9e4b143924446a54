/*
 * Butter Knife binding for SettingActivity. It binds the reset, forgot and other-setting rows to
 * fields and sends debounced clicks on them and on back to onClick, which acts on back, reset and
 * forgot.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewResetPassword;

  private View viewForgetPassword;

  private View viewOtherSetting;

  private View viewBack;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the given description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.re_set_password, "field 'reSetPassword' and method 'onClick'");
    target.reSetPassword = Utils.castView(view, R.id.re_set_password, "field 'reSetPassword'", RelativeLayout.class);
    viewResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", RelativeLayout.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Clicks on this row reach onClick too, whose switch has no case for this id.
    view = Utils.findRequiredView(source, R.id.other_setting, "field 'otherSetting' and method 'onClick'");
    target.otherSetting = Utils.castView(view, R.id.other_setting, "field 'otherSetting'", LinearLayout.class);
    viewOtherSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back is bound only for clicks, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed, so the activity and its views no longer reference
    // each other after unbinding.
    target.reSetPassword = null;
    target.forgetPassword = null;
    target.otherSetting = null;

    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewOtherSetting.setOnClickListener(null);
    viewOtherSetting = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
