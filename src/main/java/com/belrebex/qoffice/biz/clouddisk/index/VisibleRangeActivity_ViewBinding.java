/*
 * Connects a VisibleRangeActivity to its layout. The constructor finds each view by id, casts it
 * into the activity's fields, and wires add_btn to onViewClicked, del_btn to onDelClicked and back
 * to onBackClicked. unbind clears the fields and listeners and may run only once.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;

public class VisibleRangeActivity_ViewBinding implements Unbinder {
  private VisibleRangeActivity target;

  private View addBtnView;

  private View delBtnView;

  private View backView;

  @UiThread
  public VisibleRangeActivity_ViewBinding(final VisibleRangeActivity target, View source) {
    this.target = target;

    View view;
    // castView checks the type of a view that is already found, so one lookup both fills addBtn
    // and receives its click listener. A wrong type throws with the quoted field name.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'onViewClicked'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", TextView.class);
    addBtnView = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a double tap enters selection mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Ids come from both the base and the haxc R classes, matching the activity's annotations.
    // Each id must exist in the inflated layout, or the lookup throws.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.del_btn, "field 'delBtn' and method 'onDelClicked'");
    target.delBtn = Utils.castView(view, com.belrebex.haxc.R.id.del_btn, "field 'delBtn'", CustomizedButton.class);
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
    target.topBarLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.top_bar_layout, "field 'topBarLayout'", TitleTopBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", StandardEmptyView.class);
    // The back view has no field on the activity; backView keeps it only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBackClicked'");
    backView = view;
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
    VisibleRangeActivity target = this.target;
    // The first call clears target, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;
    target.delBtn = null;
    target.topBarLayout = null;
    target.listView = null;
    target.emptyview = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
    delBtnView.setOnClickListener(null);
    delBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
