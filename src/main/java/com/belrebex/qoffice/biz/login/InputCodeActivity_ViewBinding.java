/*
 * Connects InputCodeActivity's title bar, next-step button and caution text to the inflated views
 * and routes next-step clicks to next(); the base binding handles the fields declared in
 * CodeBaseActivity.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;

public class InputCodeActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private InputCodeActivity target;

  private View nextStepView;

  @UiThread
  public InputCodeActivity_ViewBinding(final InputCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'", TitleTopBar.class);
    // One lookup serves both the mNextBtn field and the click handler; the view is kept in
    // nextStepView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, R.id.next_step, "field 'mNextBtn'", CustomizedButton.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.caution = Utils.findRequiredViewAsType(source, R.id.caution, "field 'caution'", TextView.class);
  }

  @Override
  public void unbind() {
    InputCodeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mNextBtn = null;
    target.caution = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;

    // This class's references are cleared before the base binding releases its own.
    super.unbind();
  }
}
