/*
 * Binds an org row's txt_area_name text view and rl_container view into AreaHolder and clears them
 * on unbind. The container id comes from the base module's R class, not the app's.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class PickOrgActivity$OrgAdapter$AreaHolder_ViewBinding implements Unbinder {
  private PickOrgActivity.OrgAdapter.AreaHolder target;

  @UiThread
  public PickOrgActivity$OrgAdapter$AreaHolder_ViewBinding(
      PickOrgActivity.OrgAdapter.AreaHolder target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if the id is missing from the item layout.
    target.txtAreaName = Utils.findRequiredViewAsType(source, R.id.txt_area_name, "field 'txtAreaName'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.rl_container, "field 'container'");
    target.container = view;
  }

  @Override
  @CallSuper
  public void unbind() {
    PickOrgActivity.OrgAdapter.AreaHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAreaName = null;
    target.container = null;
  }
}
