/*
 * Connects a FragmentBookList instance to the views inside its inflated layout and routes their
 * clicks back to it. The constructor looks up the title bar, recycler view, title button and empty
 * view and assigns each to a field on the fragment. It also wires the title button to
 * onViewClicked and the back view to onBack. The two clickable views are kept here so that unbind
 * can detach their listeners and drop every reference the binding and the fragment hold.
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

public class FragmentBookList_ViewBinding implements Unbinder {
  private FragmentBookList target;

  private View viewTitleBtn;

  private View viewBack;

  @UiThread
  public FragmentBookList_ViewBinding(final FragmentBookList target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener, then saved into its own field so unbind
    // can still reach it later.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleTopBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", AutoLoadRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_btn, "field 'titleBtn' and method 'onViewClicked'");
    target.titleBtn = Utils.castView(view, R.id.title_btn, "field 'titleBtn'", TextView.class);
    viewTitleBtn = view;
    // The debouncing listener drops a tap that arrives right after another, so a quick double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBookList target = this.target;
    // Clearing target before the fields makes a second call fail with this exception instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.titleBtn = null;
    target.emptyView = null;

    viewTitleBtn.setOnClickListener(null);
    viewTitleBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
