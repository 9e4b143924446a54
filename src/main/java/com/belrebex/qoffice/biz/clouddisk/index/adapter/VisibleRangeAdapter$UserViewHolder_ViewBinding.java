/*
 * Fills the seven view fields of a VisibleRangeAdapter.UserViewHolder from its inflated row and
 * nulls them on unbind. The constructor resolves each id against the row passed as source. Only
 * avatar, nametv and checkBox are checked for type; the other four are just required to exist.
 */
package com.belrebex.qoffice.biz.clouddisk.index.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

/**
 * img_avatar and check_box come from com.belrebex.base.R, imported here as R, while the other ids
 * are qualified with com.belrebex.haxc.R. This matches the UserViewHolder annotations, and swapping
 * them would resolve to different ids.
 */
public class VisibleRangeAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private VisibleRangeAdapter.UserViewHolder target;

  @UiThread
  public VisibleRangeAdapter$UserViewHolder_ViewBinding(VisibleRangeAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.nametv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.name_tv, "field 'nametv'", TextView.class);
    // Role, change role, system admin and dept icon are held as plain View fields, so
    // findRequiredView only fails when the id is missing from the layout.
    target.roleTv = Utils.findRequiredView(source, com.belrebex.haxc.R.id.role_tv, "field 'roleTv'");
    target.changeRoleBtn = Utils.findRequiredView(source, com.belrebex.haxc.R.id.change_role, "field 'changeRoleBtn'");
    target.sysAdminTv = Utils.findRequiredView(source, com.belrebex.haxc.R.id.tv_system, "field 'sysAdminTv'");
    target.deptIcon = Utils.findRequiredView(source, com.belrebex.haxc.R.id.dept_icon, "field 'deptIcon'");
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisibleRangeAdapter.UserViewHolder target = this.target;
    // target is nulled before the fields, so a repeated unbind throws here rather than touching a
    // holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.nametv = null;
    target.roleTv = null;
    target.changeRoleBtn = null;
    target.sysAdminTv = null;
    target.deptIcon = null;
    target.checkBox = null;
  }
}
