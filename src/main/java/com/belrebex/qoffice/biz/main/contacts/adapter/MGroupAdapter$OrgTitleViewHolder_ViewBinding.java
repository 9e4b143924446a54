/*
 * Binds an OrgTitleViewHolder's expand icon, size label and section layout from the row view, and
 * clears all three in unbind so the holder drops its view references. unbind may run only once,
 * because the target is nulled on the first call.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

/**
 * Provides access to the view bindings of a {@link MGroupAdapter.OrgTitleViewHolder}
 * for a Butter Knife module.
 */
public class MGroupAdapter$OrgTitleViewHolder_ViewBinding implements Unbinder {
  private MGroupAdapter.OrgTitleViewHolder target;

  @UiThread
  public MGroupAdapter$OrgTitleViewHolder_ViewBinding(MGroupAdapter.OrgTitleViewHolder target,
      View source) {
    this.target = target;

    // btn1 is the icon that MGroupAdapter rotates between 0 and 90 degrees. A missing id or wrong
    // view type makes the lookup throw here.
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn1'", FontIcon.class);
    target.tvOrgSize = Utils.findRequiredViewAsType(source, R.id.tv_org_size, "field 'tvOrgSize'", TextView.class);
    target.orgGroupItem = Utils.findRequiredViewAsType(source, R.id.org_group_item, "field 'orgGroupItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MGroupAdapter.OrgTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn1 = null;
    target.tvOrgSize = null;
    target.orgGroupItem = null;
  }
}
