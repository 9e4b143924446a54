/*
 * Finds the two views of an area list row inside the row's root view and stores them in the
 * holder's fields; unbind clears them again. Each lookup throws if the id is missing or the view
 * has the wrong type, so a layout mismatch shows up when the row is created.
 */
package com.belrebex.qoffice.biz.open.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AreaAdapter$AreaHolder_ViewBinding implements Unbinder {
  private AreaAdapter.AreaHolder target;

  @UiThread
  public AreaAdapter$AreaHolder_ViewBinding(AreaAdapter.AreaHolder target, View source) {
    this.target = target;

    target.txtAreaName = Utils.findRequiredViewAsType(source, R.id.txt_area_name, "field 'txtAreaName'", TextView.class);
    target.container = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaAdapter.AreaHolder target = this.target;
    // A second unbind throws instead of passing silently, because target is set to null just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAreaName = null;
    target.container = null;
  }
}
