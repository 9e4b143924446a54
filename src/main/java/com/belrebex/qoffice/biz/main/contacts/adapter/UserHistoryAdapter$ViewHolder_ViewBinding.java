/*
 * Fills the three view fields of a UserHistoryAdapter.ViewHolder from its item view and clears
 * them again on unbind. Each lookup throws an exception naming the field when the id is missing or
 * the view has another type. A layout change therefore fails when the holder is built, not later
 * as a null.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class UserHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserHistoryAdapter.ViewHolder target;

  @UiThread
  public UserHistoryAdapter$ViewHolder_ViewBinding(UserHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHistoryAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvName = null;
    target.itemLayout = null;
  }
}
