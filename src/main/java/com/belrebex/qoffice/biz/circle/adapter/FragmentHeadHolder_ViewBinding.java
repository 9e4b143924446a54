/*
 * Fills FragmentHeadHolder's two view fields by id from the row view and clears them again on
 * unbind.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FragmentHeadHolder_ViewBinding implements Unbinder {
  private FragmentHeadHolder target;

  @UiThread
  public FragmentHeadHolder_ViewBinding(FragmentHeadHolder target, View source) {
    this.target = target;

    // findRequiredView throws if an id is missing, so a layout without either button fails as soon
    // as the holder is built.
    target.addCircle = Utils.findRequiredView(source, R.id.add_circle, "field 'addCircle'");
    target.settingBtn = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentHeadHolder target = this.target;
    // A second unbind throws; the target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCircle = null;
    target.settingBtn = null;
  }
}
