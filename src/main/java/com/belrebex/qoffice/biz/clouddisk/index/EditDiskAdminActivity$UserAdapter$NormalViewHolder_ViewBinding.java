/*
 * Attaches the six child views of a normal admin row to a NormalViewHolder, so the adapter can
 * fill in the avatar, name, system-admin label and checkbox. Each lookup is required, so a row
 * layout missing any of these ids fails at construction, and the quoted field name appears in the
 * message. unbind nulls every field and refuses a second call by throwing IllegalStateException.
 */
package com.belrebex.qoffice.biz.clouddisk.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class EditDiskAdminActivity$UserAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private EditDiskAdminActivity.UserAdapter.NormalViewHolder target;

  @UiThread
  public EditDiskAdminActivity$UserAdapter$NormalViewHolder_ViewBinding(
      EditDiskAdminActivity.UserAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.nametv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.name_tv, "field 'nametv'", TextView.class);
    // roleTv and changeRoleBtn stay untyped Views. The adapter only toggles changeRoleBtn's
    // visibility and never reads roleTv.
    target.roleTv = Utils.findRequiredView(source, com.belrebex.haxc.R.id.role_tv, "field 'roleTv'");
    target.changeRoleBtn = Utils.findRequiredView(source, com.belrebex.haxc.R.id.change_role, "field 'changeRoleBtn'");
    target.sysAdminTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_system, "field 'sysAdminTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDiskAdminActivity.UserAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails the null check above.
    this.target = null;

    target.avatar = null;
    target.nametv = null;
    target.roleTv = null;
    target.changeRoleBtn = null;
    target.sysAdminTv = null;
    target.checkBox = null;
  }
}
