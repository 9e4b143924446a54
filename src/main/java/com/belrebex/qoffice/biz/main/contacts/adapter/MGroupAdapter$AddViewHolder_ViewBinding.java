/*
 * Binds an AddViewHolder to its row: the constructor looks up the create_item layout in the row
 * view and stores it in createItem. unbind clears that field and the held target, so the holder no
 * longer references the view.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

/**
 * Provides access to the view bindings of a {@link MGroupAdapter.AddViewHolder}
 * for a Butter Knife module.
 */
public class MGroupAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private MGroupAdapter.AddViewHolder target;

  @UiThread
  public MGroupAdapter$AddViewHolder_ViewBinding(MGroupAdapter.AddViewHolder target, View source) {
    this.target = target;

    target.createItem = Utils.findRequiredViewAsType(source, R.id.create_item, "field 'createItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGroupAdapter.AddViewHolder target = this.target;
    // A second unbind throws, since the target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createItem = null;
  }
}
