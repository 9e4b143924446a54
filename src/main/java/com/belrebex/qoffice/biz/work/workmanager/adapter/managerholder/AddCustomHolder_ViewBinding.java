/*
 * Finds the add container by id with no type check, since the holder only needs it as a plain
 * View. It is nulled on unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AddCustomHolder_ViewBinding implements Unbinder {
  private AddCustomHolder target;

  @UiThread
  public AddCustomHolder_ViewBinding(AddCustomHolder target, View source) {
    this.target = target;

    target.mLlAddContainer = Utils.findRequiredView(source, R.id.ll_add_container, "field 'mLlAddContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomHolder target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlAddContainer = null;
  }
}
