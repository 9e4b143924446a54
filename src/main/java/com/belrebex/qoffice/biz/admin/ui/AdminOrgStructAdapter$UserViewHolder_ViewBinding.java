/*
 * Fills the six view fields of AdminOrgStructAdapter.UserViewHolder from a member row, checking
 * the type of the views that need one, and clears them in unbind, which may run only once.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class AdminOrgStructAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private AdminOrgStructAdapter.UserViewHolder target;

  /**
   * Avatar, title and subtitle use the base module's ids, while editTv, line and itemLayout use
   * the app module's ids. findRequiredViewAsType fails if a view is missing or of the wrong class.
   */
  @UiThread
  public AdminOrgStructAdapter$UserViewHolder_ViewBinding(
      final AdminOrgStructAdapter.UserViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.editTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.edit_tv, "field 'editTv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'name'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, com.belrebex.haxc.R.id.line, "field 'line'");
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminOrgStructAdapter.UserViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.editTv = null;
    target.name = null;
    target.tvSubTitle = null;
    target.line = null;
    target.itemLayout = null;
  }
}
