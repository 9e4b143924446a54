/*
 * Binds the list and title button fields of WorkSceneEditActivity through ButterKnife and wires a
 * click on the title button to complete. The button view is also kept in titleBtnView, so unbind
 * can detach the listener after the target's fields are cleared.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class WorkSceneEditActivity_ViewBinding implements Unbinder {
  private WorkSceneEditActivity target;

  private View titleBtnView;

  @UiThread
  public WorkSceneEditActivity_ViewBinding(final WorkSceneEditActivity target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // One lookup serves both the field and the click handler; the message names both for the error
    // raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.title_btn, "field 'mTitleBtn' and method 'complete'");
    target.mTitleBtn = Utils.castView(view, R.id.title_btn, "field 'mTitleBtn'", TextView.class);
    titleBtnView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start complete
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.complete(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSceneEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mTitleBtn = null;

    // Removing the listener stops the view from holding the target through the anonymous class
    // after unbind.
    titleBtnView.setOnClickListener(null);
    titleBtnView = null;
  }
}
