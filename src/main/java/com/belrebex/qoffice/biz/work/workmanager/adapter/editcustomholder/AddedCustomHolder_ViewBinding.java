/*
 * Finds the nested grid in the group row and stores it on the holder before the holder's
 * constructor configures it. The view is released again on unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AddedCustomHolder_ViewBinding implements Unbinder {
  private AddedCustomHolder target;

  @UiThread
  public AddedCustomHolder_ViewBinding(AddedCustomHolder target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddedCustomHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
