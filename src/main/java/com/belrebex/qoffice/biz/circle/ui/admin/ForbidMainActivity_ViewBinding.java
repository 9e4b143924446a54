/*
 * ButterKnife binding for ForbidMainActivity. The constructor finds the RecyclerView by id and
 * wires the add and back views to addUser and clickBack through debouncing listeners. unbind
 * reverses all of this.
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

public class ForbidMainActivity_ViewBinding implements Unbinder {
  private ForbidMainActivity target;

  private View addLayoutView;

  private View backView;

  @UiThread
  public ForbidMainActivity_ViewBinding(final ForbidMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source, and names the field in the message.
    target.mRvForbidUsers = Utils.findRequiredViewAsType(source, R.id.rv_forbid_users, "field 'mRvForbidUsers'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "method 'addUser'");
    addLayoutView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForbidMainActivity target = this.target;
    // A binding can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvForbidUsers = null;

    // Removing the listeners releases the anonymous classes that hold target.
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
