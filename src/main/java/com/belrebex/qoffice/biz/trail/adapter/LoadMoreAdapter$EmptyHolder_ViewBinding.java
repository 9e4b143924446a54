/*
 * Binds the empty-state holder's emptyView field to the StandardEmptyView with id empty_view in
 * the item view, and clears it on unbind. Unbind nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;

public class LoadMoreAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private LoadMoreAdapter.EmptyHolder target;

  @UiThread
  public LoadMoreAdapter$EmptyHolder_ViewBinding(LoadMoreAdapter.EmptyHolder target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreAdapter.EmptyHolder target = this.target;
    // Guards against double unbinding, since target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
