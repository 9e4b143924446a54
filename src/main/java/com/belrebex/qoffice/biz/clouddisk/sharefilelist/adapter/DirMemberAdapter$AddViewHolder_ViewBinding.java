/*
 * Wires each view field of an AddViewHolder to its view in the inflated row, and clears those
 * fields again on unbind. The constructor looks up all eleven fields under the given source view,
 * so the layout must contain every one of those ids. The instance keeps the holder until unbind
 * drops it.
 */
package com.belrebex.qoffice.biz.clouddisk.sharefilelist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class DirMemberAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private DirMemberAdapter.AddViewHolder target;

  @UiThread
  public DirMemberAdapter$AddViewHolder_ViewBinding(DirMemberAdapter.AddViewHolder target,
      View source) {
    this.target = target;

    // A required lookup throws an exception naming the field when the id is absent, so a layout
    // missing any of these ids fails at bind time rather than later with a null field.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.addIcon = Utils.findRequiredView(source, R.id.add_icon, "field 'addIcon'");
    // Three ids here come from the base module's R and the rest from the app R imported above;
    // each must match the id used in the layout and in the holder's @BindView.
    target.addLayout = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "field 'addLayout'");
    target.avatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.nametv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nametv'", TextView.class);
    target.roleTv = Utils.findRequiredView(source, R.id.role_tv, "field 'roleTv'");
    target.changeRoleBtn = Utils.findRequiredView(source, R.id.change_role, "field 'changeRoleBtn'");
    target.sysAdminTv = Utils.findRequiredView(source, R.id.tv_system, "field 'sysAdminTv'");
    target.deptIcon = Utils.findRequiredView(source, R.id.dept_icon, "field 'deptIcon'");
    target.checkBox = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.createUserItem = Utils.findRequiredView(source, R.id.create_user_item, "field 'createUserItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DirMemberAdapter.AddViewHolder target = this.target;
    // A second unbind on the same instance throws instead of passing silently, because the first
    // call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.addIcon = null;
    target.addLayout = null;
    target.avatar = null;
    target.nametv = null;
    target.roleTv = null;
    target.changeRoleBtn = null;
    target.sysAdminTv = null;
    target.deptIcon = null;
    target.checkBox = null;
    target.createUserItem = null;
  }
}
