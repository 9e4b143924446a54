/*
 * Binds SetOrgNameActivity's five view fields from a root view and attaches click listeners to
 * three of them. Save and clear go to onViewClicked(View); reset goes to the no-argument
 * onViewClicked. unbind clears the fields and detaches the listeners, and throws if called twice.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SetOrgNameActivity_ViewBinding implements Unbinder {
  private SetOrgNameActivity target;

  private View viewSaveBtn;

  private View viewClearBtn;

  /**
   * Kept, like the two views above, so unbind can detach its listener.
   */
  private View viewResetName;

  @UiThread
  public SetOrgNameActivity_ViewBinding(final SetOrgNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw if the id is missing or the view has a different type,
    // so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    viewSaveBtn = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reser_org_name, "field 'reserOrgName' and method 'onViewClicked'");
    target.reserOrgName = Utils.castView(view, R.id.reser_org_name, "field 'reserOrgName'", TextView.class);
    viewResetName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument overload, which opens the confirm dialog instead of running the
        // save/clear switch.
        target.onViewClicked();
      }
    });
    target.setNameTip = Utils.findRequiredViewAsType(source, R.id.set_name_tip, "field 'setNameTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetOrgNameActivity target = this.target;
    // Bindings can be cleared only once; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBtn = null;
    target.nameEdit = null;
    target.clearBtn = null;
    target.reserOrgName = null;
    target.setNameTip = null;

    // Listeners are removed last, after the target's fields are nulled, so later clicks no longer
    // reach the activity.
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewResetName.setOnClickListener(null);
    viewResetName = null;
  }
}
