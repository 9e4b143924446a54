/*
 * Resolves SelectedListHolder's nested RecyclerView by id and assigns it to the holder's field,
 * then sets it back to null in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SelectedListHolder_ViewBinding implements Unbinder {
  private SelectedListHolder target;

  @UiThread
  public SelectedListHolder_ViewBinding(SelectedListHolder target, View source) {
    this.target = target;

    // This throws if rv_list is missing from item_scene_edit_list or is not a RecyclerView.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedListHolder target = this.target;
    // The guard lets unbind succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
