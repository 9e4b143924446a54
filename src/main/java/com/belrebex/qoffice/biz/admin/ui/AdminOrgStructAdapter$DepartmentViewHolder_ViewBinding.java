/*
 * Fills the four view fields of AdminOrgStructAdapter.DepartmentViewHolder from a department row,
 * and clears them again in unbind, which refuses a second call.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class AdminOrgStructAdapter$DepartmentViewHolder_ViewBinding implements Unbinder {
  private AdminOrgStructAdapter.DepartmentViewHolder target;

  /**
   * name and count come from the base module's ids, while line and rootItem come from the app
   * module's ids. All four must exist in the row layout.
   */
  @UiThread
  public AdminOrgStructAdapter$DepartmentViewHolder_ViewBinding(
      final AdminOrgStructAdapter.DepartmentViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'count'", TextView.class);
    target.line = Utils.findRequiredView(source, com.belrebex.haxc.R.id.line, "field 'line'");
    target.rootItem = Utils.findRequiredView(source, com.belrebex.haxc.R.id.root_item, "field 'rootItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminOrgStructAdapter.DepartmentViewHolder target = this.target;
    // Setting target to null marks the binding as used, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
    target.line = null;
    target.rootItem = null;
  }
}
