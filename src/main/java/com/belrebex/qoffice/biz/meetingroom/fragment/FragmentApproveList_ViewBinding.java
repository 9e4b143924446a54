/*
 * Connects FragmentApproveList's title bar, list, title button and empty view fields to the
 * inflated layout and routes clicks on the title button and back view to the fragment. Both click
 * listeners debounce and call onViewClicked and onBack. The constructor keeps the two clicked
 * views so unbind can remove their listeners and null every field, and unbind may run only once.
 */
package com.belrebex.qoffice.biz.meetingroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.haxc.R;

public class FragmentApproveList_ViewBinding implements Unbinder {
  private FragmentApproveList target;

  /**
   * Kept only so unbind can detach this view's listener; the fragment field itself is nulled
   * separately.
   */
  private View titleBtnView;
  private View backView;

  @UiThread
  public FragmentApproveList_ViewBinding(final FragmentApproveList target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", AutoLoadRecyclerView.class);
    View view;
    // The same view is both stored in a field and given a click handler, so the description names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.title_btn, "field 'titleBtn' and method 'onViewClicked'");
    target.titleBtn = Utils.castView(view, R.id.title_btn, "field 'titleBtn'", TextView.class);
    titleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
    // The back view has no fragment field; it is looked up only to attach the listener that calls
    // onBack.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentApproveList target = this.target;
    // Calling unbind twice throws because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.titleBtn = null;
    target.emptyView = null;

    // Removing the listeners stops the views from keeping the fragment alive through the click
    // handlers.
    titleBtnView.setOnClickListener(null);
    titleBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
