/*
 * Fills a ShortcutViewHolder's workShortcutGroupView field with the required WorkShortcutGroupView
 * of id work_shortcut_group_view found in the item view. Unbind nulls that field and the stored
 * target, and any later call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;

public class ManagerWorkAdapter$ShortcutViewHolder_ViewBinding implements Unbinder {
  private ManagerWorkAdapter.ShortcutViewHolder target;

  @UiThread
  public ManagerWorkAdapter$ShortcutViewHolder_ViewBinding(
      ManagerWorkAdapter.ShortcutViewHolder target, View source) {
    this.target = target;

    target.workShortcutGroupView = Utils.findRequiredViewAsType(source, R.id.work_shortcut_group_view, "field 'workShortcutGroupView'", WorkShortcutGroupView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its field can still be cleared after this.target
    // is set to null.
    ManagerWorkAdapter.ShortcutViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workShortcutGroupView = null;
  }
}
