/*
 * Binds the old device-verification screen's next button to mNextStep and to next(), and the
 * tvLinear row to touchCode(), after the base binding. unbind removes both listeners and the
 * field.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class GuardDevicesCheckCodeActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private GuardDevicesCheckCodeActivity activity;

  private View nextStepView;

  private View touchView;

  @UiThread
  public GuardDevicesCheckCodeActivity_ViewBinding(GuardDevicesCheckCodeActivity target,
      View source) {
    super(target, source);

    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'next'");
    target.mNextStep = Utils.castView(view, R.id.next_step, "field 'mNextStep'", Button.class);
    nextStepView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable task posted to the main
    // thread runs, so a double tap calls next() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // tvLinear is resolved from the app's R because the imported R is the base module's.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.tvLinear, "method 'touchCode'");
    touchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchCode();
      }
    });
  }

  @Override
  public void unbind() {
    GuardDevicesCheckCodeActivity target = this.activity;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mNextStep = null;

    // Listeners are removed so the views no longer reference the activity.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    touchView.setOnClickListener(null);
    touchView = null;

    super.unbind();
  }
}
