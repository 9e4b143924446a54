/*
 * Binds the eight view fields of an admin card holder to views found under the card's root view,
 * and clears them again on unbind. The constructor must run before the holder's fields are read,
 * and unbind can run once per binding.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class ContactAdminActivity$TubatuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAdminActivity.TubatuAdapter.ViewHolder target;

  @UiThread
  public ContactAdminActivity$TubatuAdapter$ViewHolder_ViewBinding(
      ContactAdminActivity.TubatuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches under source by id and casts to the given type. A missing view or a
    // view of another type makes the lookup throw, with the quoted field name in the message, so
    // the card layout must contain all eight ids.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'tvDepartment'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.position_tv, "field 'tvPosition'", TextView.class);
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", LinearLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", LinearLayout.class);
    target.chatIcon = Utils.findRequiredViewAsType(source, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    target.chatTv = Utils.findRequiredViewAsType(source, R.id.chat_tv, "field 'chatTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdminActivity.TubatuAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvName = null;
    target.tvDepartment = null;
    target.tvPosition = null;
    target.callLayout = null;
    target.chatLayout = null;
    target.chatIcon = null;
    target.chatTv = null;
  }
}
