/*
 * Connects MemberListActivity to its layout for ButterKnife. The constructor looks up each view by
 * id, casts it, stores it in the activity's fields, and attaches debounced click listeners that
 * call onViewClicked, onDelClicked and onBackClicked. unbind reverses this work: it nulls the
 * activity fields and removes the listeners.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;

/**
 * Binds the views and click handlers MemberListActivity declares with ButterKnife annotations. Ids
 * come from both com.belrebex.base.R and com.belrebex.haxc.R.
 */
public class MemberListActivity_ViewBinding implements Unbinder {
  private MemberListActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View viewAddBtn;

  private View viewDelBtn;

  private View viewBack;

  @UiThread
  public MemberListActivity_ViewBinding(final MemberListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    viewAddBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.del_btn, "field 'delBtn' and method 'onDelClicked'");
    target.delBtn = Utils.castView(view, com.belrebex.haxc.R.id.del_btn, "field 'delBtn'", TextView.class);
    viewDelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.titleTopBar = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.top_bar_layout, "field 'titleTopBar'", TitleTopBar.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", StandardEmptyView.class);
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberListActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.delBtn = null;
    target.listView = null;
    target.titleTopBar = null;
    target.emptyview = null;

    // The listeners are removed so the views no longer reference the activity.
    viewAddBtn.setOnClickListener(null);
    viewAddBtn = null;
    viewDelBtn.setOnClickListener(null);
    viewDelBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
