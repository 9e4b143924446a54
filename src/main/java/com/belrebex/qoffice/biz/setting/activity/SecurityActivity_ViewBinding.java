/*
 * Wires `SecurityActivity` to its layout. It finds the four annotated views, casts them, and
 * attaches click listeners that call the matching handler methods for seven clickable rows. Each
 * clickable view is also kept in a private field so `unbind` can remove its listener. `unbind`
 * nulls the activity's view fields and then the listeners, and it can run only once per binding.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by `unbind`, and its null value marks an already-unbound
   * binding.
   */
  private SecurityActivity target;

  /**
   * Each of the seven view fields exists only so `unbind` can reach that view and remove its click
   * listener.
   */
  private View resetGestureView;

  private View forgetGestureView;

  private View commonlyDeviceView;

  private View safetyTipsView;

  private View resetPasswordView;

  private View accountLogoutView;

  private View changePhoneView;

  @UiThread
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both uses of the id.
    view = Utils.findRequiredView(source, R.id.setting_security_gesture_reset, "field 'rlReset' and method 'resetGesturePassword'");
    // `castView` throws with the field name if the view found is not a `RelativeLayout`.
    target.rlReset = Utils.castView(view, R.id.setting_security_gesture_reset, "field 'rlReset'", RelativeLayout.class);
    resetGestureView = view;
    // `DebouncingOnClickListener` drops repeat clicks fired in quick succession, so a double tap
    // opens at most one reset flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetGesturePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_security_gesture_forget, "field 'rlForget' and method 'forgetGesturePassword'");
    target.rlForget = Utils.castView(view, R.id.setting_security_gesture_forget, "field 'rlForget'", RelativeLayout.class);
    forgetGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetGesturePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_commonly_device, "field 'rlCommonlyDevice' and method 'goCommonlyDevices'");
    target.rlCommonlyDevice = Utils.castView(view, R.id.setting_commonly_device, "field 'rlCommonlyDevice'", RelativeLayout.class);
    commonlyDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCommonlyDevices();
      }
    });
    // The gesture switch is bound for its field only, so no click listener is set here; its
    // listener comes from the activity.
    target.btnGesture = Utils.findRequiredViewAsType(source, R.id.switch_btn_gesture, "field 'btnGesture'", SwitchButton.class);
    // Tips, reset password, logout and change phone have click handlers only, with no activity
    // field.
    view = Utils.findRequiredView(source, R.id.setting_security_tips, "method 'goSafetyTips'");
    safetyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSafetyTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_security_reset, "method 'goResetPassword'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goResetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_logout, "method 'accountLogout'");
    accountLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone, "method 'changePhone'");
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityActivity target = this.target;
    // A repeated `unbind` fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled before listeners are removed. Handlers that fire after this would
    // find null views.
    target.rlReset = null;
    target.rlForget = null;
    target.rlCommonlyDevice = null;
    target.btnGesture = null;

    // Listeners are removed before each reference is dropped, since the view itself may outlive
    // the binding.
    resetGestureView.setOnClickListener(null);
    resetGestureView = null;
    forgetGestureView.setOnClickListener(null);
    forgetGestureView = null;
    commonlyDeviceView.setOnClickListener(null);
    commonlyDeviceView = null;
    safetyTipsView.setOnClickListener(null);
    safetyTipsView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    accountLogoutView.setOnClickListener(null);
    accountLogoutView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
  }
}
