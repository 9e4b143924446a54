package com.belrebex.qoffice.biz.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class WorkbenchSettingActivity_ViewBinding implements Unbinder {
  private WorkbenchSettingActivity target;

  private View clearView;

  @UiThread
  public WorkbenchSettingActivity_ViewBinding(final WorkbenchSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view, so a missing id fails at bind time.
    target.systemCalendarSbtn = Utils.findRequiredViewAsType(source, R.id.system_calendar_sbtn, "field 'systemCalendarSbtn'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.rl_clear, "method 'clear'");
    clearView = view;
    // The debouncing listener drops rapid repeat clicks, so clear() is not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkbenchSettingActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemCalendarSbtn = null;

    // Removing the listener stops the view from keeping the activity reachable after unbinding.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
