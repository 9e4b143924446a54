/*
 * Binds VisitorPurposeActivity's recycler field and connects the add area and the back view to
 * addWord and clickBack through debouncing click listeners; unbind clears the field and both
 * listeners.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class VisitorPurposeActivity_ViewBinding implements Unbinder {
  private VisitorPurposeActivity target;

  /**
   * Both views are kept only so unbind can remove their listeners; neither is assigned to a field
   * of the activity.
   */
  private View addLayoutView;
  private View backView;

  @UiThread
  public VisitorPurposeActivity_ViewBinding(final VisitorPurposeActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.word_list, "field 'recyclerView'", RecyclerView.class);
    // Only a method uses this view, so it is looked up but not cast to a field type.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "method 'addWord'");
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorPurposeActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
