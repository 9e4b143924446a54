/*
 * Binds CircleRestrictActivity's RecyclerView field and forwards taps on the add-user and
 * add-department rows to addUsers and addDepts through debouncing listeners. unbind clears the
 * field, detaches both listeners and marks the binding as used up.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class CircleRestrictActivity_ViewBinding implements Unbinder {
  private CircleRestrictActivity target;

  private View addUserView;

  private View addDeptView;

  @UiThread
  public CircleRestrictActivity_ViewBinding(final CircleRestrictActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if rv_restrict is missing or is not a RecyclerView.
    target.mRvRestrict = Utils.findRequiredViewAsType(source, R.id.rv_restrict, "field 'mRvRestrict'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_user_layout, "method 'addUsers'");
    addUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_dept_layout, "method 'addDepts'");
    addDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDepts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleRestrictActivity target = this.target;
    // Calling unbind twice throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRestrict = null;

    // Detaching the listeners lets the activity be released after unbind.
    addUserView.setOnClickListener(null);
    addUserView = null;
    addDeptView.setOnClickListener(null);
    addDeptView = null;
  }
}
