/*
 * Binds CheckPasswordActivity's four view fields from its content view and routes clicks on
 * next_step to next(), then undoes both on unbind. Each lookup fails at once if the view is
 * missing or of the wrong type.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;

public class CheckPasswordActivity_ViewBinding implements Unbinder {
  private CheckPasswordActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field is cleared.
   */
  private View nextStepView;

  @UiThread
  public CheckPasswordActivity_ViewBinding(final CheckPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvPasswd = Utils.findRequiredViewAsType(source, R.id.tvPasswd, "field 'tvPasswd'", EditText.class);
    target.clearPhoneNumber = Utils.findRequiredViewAsType(source, R.id.clear_phone_number, "field 'clearPhoneNumber'", ImageView.class);
    // Looked up once and used for both the nextStep field and the click listener, so the error
    // description names both.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'nextStep' and method 'next'");
    target.nextStep = Utils.castView(view, com.belrebex.base.R.id.next_step, "field 'nextStep'", CustomizedButton.class);
    nextStepView = view;
    // The debouncing listener drops taps that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPasswd = null;
    target.clearPhoneNumber = null;
    target.nextStep = null;
    target.titleBar = null;

    // Removing the listener stops a later tap from calling next on an unbound activity.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
