/*
 * Butter Knife binding for InputPasswardActivity. It looks up the views the activity uses and
 * sends debounced clicks on back, title, forgot-password and the container to the activity's
 * single onClick, which switches on the view id.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class InputPasswardActivity_ViewBinding implements Unbinder {
  private InputPasswardActivity target;

  private View viewBack;

  private View viewTitle;

  private View viewForgetPassword;

  private View viewContainer;

  @UiThread
  public InputPasswardActivity_ViewBinding(final InputPasswardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails for a missing id, and the description names the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The input and tip are only bound, with no click handling; typing reaches the activity
    // through its own text watcher.
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'inputPassword'", EditText.class);
    target.tip = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tip, "field 'tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_password, "field 'forgetPwd'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container has no field, only a click listener, so its View is kept just to clear that
    // listener later.
    view = Utils.findRequiredView(source, R.id.ll_container, "method 'onClick'");
    viewContainer = view;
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
    InputPasswardActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled and each listener removed, so neither the activity nor the
    // views keep references to the other after unbinding.
    target.back = null;
    target.title = null;
    target.inputPassword = null;
    target.tip = null;
    target.forgetPwd = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewContainer.setOnClickListener(null);
    viewContainer = null;
  }
}
