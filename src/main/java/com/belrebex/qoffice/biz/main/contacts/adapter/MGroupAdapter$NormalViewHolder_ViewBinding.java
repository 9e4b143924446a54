/*
 * Extends the CommonViewHolder binding: the constructor lets the parent fill name, count and icon
 * first, then looks up the group avatar view. It keeps its own target reference because the
 * parent's is private.
 */
package com.belrebex.qoffice.biz.main.contacts.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.GroupAvatarItemView;

/**
 * Provides access to the view bindings of a {@link MGroupAdapter.NormalViewHolder}
 * for a Butter Knife module.
 */
public class MGroupAdapter$NormalViewHolder_ViewBinding extends MGroupAdapter$CommonViewHolder_ViewBinding {
  private MGroupAdapter.NormalViewHolder target;

  @UiThread
  public MGroupAdapter$NormalViewHolder_ViewBinding(MGroupAdapter.NormalViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.groupAvatarItemView = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'groupAvatarItemView'", GroupAvatarItemView.class);
  }

  @Override
  public void unbind() {
    MGroupAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupAvatarItemView = null;

    // Parent fields are cleared last. A second unbind throws at the null check above before
    // reaching here.
    super.unbind();
  }
}
