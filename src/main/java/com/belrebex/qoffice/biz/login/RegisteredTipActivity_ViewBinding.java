/*
 * Binds RegisteredTipActivity's title bar, back button and reset link from the source view, and
 * routes clicks through debouncing listeners to onBackBtnClicked and onResetPasswordClicked.
 * unbind clears the fields, detaches both listeners and throws IllegalStateException if called
 * twice. Because unbind is marked @CallSuper, a subclass that overrides it must call this version.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;

public class RegisteredTipActivity_ViewBinding implements Unbinder {
  private RegisteredTipActivity target;

  /**
   * Held so unbind can detach the listener after the activity's field is cleared.
   */
  private View viewBackBtn;

  private View viewResetPassword;

  @UiThread
  public RegisteredTipActivity_ViewBinding(RegisteredTipActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing from the layout or the view has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackBtnClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", CustomizedButton.class);
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'onResetPasswordClicked'");
    target.resetPassword = Utils.castView(view, R.id.reset_password, "field 'resetPassword'", TextView.class);
    viewResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetPasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisteredTipActivity target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.backBtn = null;
    target.resetPassword = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewResetPassword.setOnClickListener(null);
    viewResetPassword = null;
  }
}
