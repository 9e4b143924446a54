/*
 * Fills BaseShortcutHolder's shortcut grid field from the item view when constructed and nulls it
 * on unbind; a second unbind throws.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseShortcutHolder_ViewBinding implements Unbinder {
  private BaseShortcutHolder target;

  @UiThread
  public BaseShortcutHolder_ViewBinding(BaseShortcutHolder target, View source) {
    this.target = target;

    // Throws if the layout has no rv_shortcuts or it is not a RecyclerView, naming the field in
    // the message.
    target.mRvShortcuts = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.rv_shortcuts, "field 'mRvShortcuts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseShortcutHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind throw.
    this.target = null;

    target.mRvShortcuts = null;
  }
}
