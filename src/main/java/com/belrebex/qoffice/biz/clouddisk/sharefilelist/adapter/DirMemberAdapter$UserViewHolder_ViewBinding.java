/*
 * Wires the seven view fields of a UserViewHolder to its inflated row and nulls them on unbind.
 * Every lookup is required, so the row layout must contain all seven ids or construction throws.
 * The instance holds the target until unbind releases it.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist.adapter;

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
 * Binds UserViewHolder. R here is com.belrebex.base.R, so app ids are written as
 * com.belrebex.haxc.R. Mixing the two up resolves different ids.
 */
public class DirMemberAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private DirMemberAdapter.UserViewHolder target;

  @UiThread
  public DirMemberAdapter$UserViewHolder_ViewBinding(DirMemberAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.nametv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.name_tv, "field 'nametv'", TextView.class);
    target.roleTv = Utils.findRequiredView(source, com.belrebex.haxc.R.id.role_tv, "field 'roleTv'");
    target.changeRoleBtn = Utils.findRequiredView(source, com.belrebex.haxc.R.id.change_role, "field 'changeRoleBtn'");
    target.sysAdminTv = Utils.findRequiredView(source, com.belrebex.haxc.R.id.tv_system, "field 'sysAdminTv'");
    target.deptIcon = Utils.findRequiredView(source, com.belrebex.haxc.R.id.dept_icon, "field 'deptIcon'");
    // The checkbox is cast to CheckBox during lookup, so a view of another class under this id
    // fails here rather than at first use.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirMemberAdapter.UserViewHolder target = this.target;
    // Guards against a double unbind, since target is null after the first call; only the fields
    // of that same holder are cleared.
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
