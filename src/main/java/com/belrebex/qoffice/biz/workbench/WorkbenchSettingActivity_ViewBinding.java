/*
 * Looks up the calendar switch and the clear row under the given root, assigns the switch to the
 * activity field, and routes clicks on the row to clear(). unbind releases both.
 */
package com.belrebex.qoffice.biz.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;

/**
 * Binds the annotated view and the click handler of WorkbenchSettingActivity, in the form ButterKnife's
 * processor writes (the build runs no ButterKnife processor).
 */
public class WorkbenchSettingActivity_ViewBinding implements Unbinder {
  private WorkbenchSettingActivity target;

  private View clearView;

  @UiThread
  public WorkbenchSettingActivity_ViewBinding(WorkbenchSettingActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkbenchSettingActivity_ViewBinding(final WorkbenchSettingActivity target, View source) {
    this.target = target;
    // If a view is missing, Utils throws IllegalStateException naming the field or method instead
    // of leaving a null.
    target.systemCalendarSbtn = Utils.findRequiredViewAsType(source, R.id.system_calendar_sbtn,
        "field 'systemCalendarSbtn'", SwitchButton.class);
    View view = Utils.findRequiredView(source, R.id.rl_clear, "method 'clear'");
    clearView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchSettingActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.systemCalendarSbtn = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
