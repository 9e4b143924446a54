/*
 * Fills the avatar, name and divider fields of RelationMembersAdapter's row holder by id, and
 * clears them on unbind.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class RelationMembersAdapter$ItemHolder_ViewBinding implements Unbinder {
  private RelationMembersAdapter.ItemHolder target;

  @UiThread
  public RelationMembersAdapter$ItemHolder_ViewBinding(RelationMembersAdapter.ItemHolder target, View source) {
    this.target = target;

    // The avatar and name are checked against their classes, while the divider only needs to
    // exist, as it is a plain View. Any missing id throws while the holder is built.
    target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.aiv_header, "field 'mAivHeader'", AvatarImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, com.belrebex.base.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationMembersAdapter.ItemHolder target = this.target;
    // Unbinding twice throws; the holder reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivHeader = null;
    target.mTvName = null;
    target.mDivider = null;
  }
}
