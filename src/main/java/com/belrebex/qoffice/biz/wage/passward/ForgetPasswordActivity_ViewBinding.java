/*
 * Butter Knife binding for ForgetPasswordActivity. The parent binding handles the base screen's
 * views, then this one binds the next-step button and routes its debounced clicks to next().
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.login.CodeBaseActivity_ViewBinding;

public class ForgetPasswordActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private ForgetPasswordActivity target;

  private View viewNextStep;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    // Base views are bound first, since the parent binding owns them.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, R.id.next_step, "field 'mNextBtn'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextBtn = null;

    viewNextStep.setOnClickListener(null);
    viewNextStep = null;

    // This binding's own references are cleared before the parent releases the base views.
    super.unbind();
  }
}
