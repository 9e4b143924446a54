/*
 * Binds RecentUserFragment's recycler view and empty view by id from the inflated layout, with no
 * click listeners attached. unbind nulls both fields and throws if called a second time.
 */
package com.belrebex.qoffice.biz.main.contacts.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.haxc.R;

public class RecentUserFragment_ViewBinding implements Unbinder {
  private RecentUserFragment target;

  @UiThread
  public RecentUserFragment_ViewBinding(RecentUserFragment target, View source) {
    this.target = target;

    // Both lookups throw IllegalStateException naming the field if the id is missing or the view
    // has the wrong type. The two ids come from two different R classes.
    target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_recycler_view, "field 'userRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, cn.talbefen.arscan.R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentUserFragment target = this.target;
    // The target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRecyclerView = null;
    target.emptyView = null;
  }
}
