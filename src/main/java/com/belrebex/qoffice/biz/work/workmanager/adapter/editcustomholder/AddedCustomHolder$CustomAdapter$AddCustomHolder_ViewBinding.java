/*
 * Binds the add tile of the shortcut grid: it wires the tile's root view when the binding is built
 * and clears it again on unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.editcustomholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class AddedCustomHolder$CustomAdapter$AddCustomHolder_ViewBinding implements Unbinder {
  private AddedCustomHolder.CustomAdapter.AddCustomHolder target;

  @UiThread
  public AddedCustomHolder$CustomAdapter$AddCustomHolder_ViewBinding(AddedCustomHolder.CustomAdapter.AddCustomHolder target, View source) {
    this.target = target;

    // rl_root resolves through the base module's R imported above. The quoted string names the
    // field in the exception raised if no view with this id exists.
    target.mRlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddedCustomHolder.CustomAdapter.AddCustomHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlRoot = null;
  }
}
