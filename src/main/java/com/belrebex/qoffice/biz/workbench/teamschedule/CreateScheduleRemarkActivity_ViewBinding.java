/*
 * Connects CreateScheduleRemarkActivity to its layout for ButterKnife. The constructor looks up
 * each required view by id, casts it into the activity's fields and sends debounced clicks on back
 * and right_tv to the activity's onClick. unbind undoes this by clearing those fields and both
 * click listeners.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;

public class CreateScheduleRemarkActivity_ViewBinding implements Unbinder {
  private CreateScheduleRemarkActivity target;

  /**
   * Kept so unbind can remove this view's click listener later.
   */
  private View viewBack;

  private View viewRightTv;

  @UiThread
  public CreateScheduleRemarkActivity_ViewBinding(final CreateScheduleRemarkActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addMemberView = Utils.findRequiredViewAsType(source, R.id.add_member_view, "field 'addMemberView'", SelectMemberView.class);
    target.remarksContent = Utils.findRequiredViewAsType(source, R.id.remarks_content, "field 'remarksContent'", LimitEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateScheduleRemarkActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleTv = null;
    target.rightTv = null;
    target.addMemberView = null;
    target.remarksContent = null;

    // Clears the listeners so these views stop referencing the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
  }
}
