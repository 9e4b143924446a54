/*
 * Binds a CommonViewHolder's name, count and icon text views from its row view and clears them
 * again in unbind. The name and count ids come from the base module's R class, and the icon id
 * comes from the haxc R class.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

/**
 * Provides access to the view bindings of a {@link MGroupAdapter.CommonViewHolder}
 * for a Butter Knife module.
 */
public class MGroupAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  private MGroupAdapter.CommonViewHolder target;

  @UiThread
  public MGroupAdapter$CommonViewHolder_ViewBinding(MGroupAdapter.CommonViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.group_item_name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.group_item_count, "field 'count'", TextView.class);
    target.departmentIcon = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.group_item_icon, "field 'departmentIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGroupAdapter.CommonViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.count = null;
    target.departmentIcon = null;
  }
}
