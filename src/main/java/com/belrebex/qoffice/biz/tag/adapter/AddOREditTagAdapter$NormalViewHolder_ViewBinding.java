/*
 * Binds the avatar and title views of a NormalViewHolder from a member row, and nulls them on
 * unbind, which works once per binding.
 */
package com.belrebex.qoffice.biz.tag.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class AddOREditTagAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private AddOREditTagAdapter.NormalViewHolder holder;

  @UiThread
  public AddOREditTagAdapter$NormalViewHolder_ViewBinding(AddOREditTagAdapter.NormalViewHolder holder,
      View source) {
    this.holder = holder;

    // Both ids resolve against the base module's R imported above. The member row layout must
    // contain img_avatar and tv_title, or the lookup throws while the holder is being built.
    holder.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    holder.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOREditTagAdapter.NormalViewHolder holder = this.holder;
    // The holder reference is null only after an earlier unbind.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.avatar = null;
    holder.nameTv = null;
  }
}
