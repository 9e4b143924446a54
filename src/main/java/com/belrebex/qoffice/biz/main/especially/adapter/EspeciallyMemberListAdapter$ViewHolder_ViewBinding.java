/*
 * Fills one list row's ViewHolder with its avatar, title, divider line and item layout views, and
 * nulls those fields again on unbind.
 */
package com.belrebex.qoffice.biz.main.especially.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class EspeciallyMemberListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EspeciallyMemberListAdapter.ViewHolder target;

  @UiThread
  public EspeciallyMemberListAdapter$ViewHolder_ViewBinding(
      EspeciallyMemberListAdapter.ViewHolder target, View source) {
    // Each lookup throws if the row layout lacks the id; avatar and title use com.belrebex.base.R,
    // line and item use com.belrebex.haxc.R.
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatar'", AvatarImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.line = Utils.findRequiredView(source, com.belrebex.haxc.R.id.line, "field 'line'");
    target.item = Utils.findRequiredView(source, com.belrebex.haxc.R.id.item_layout, "field 'item'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EspeciallyMemberListAdapter.ViewHolder target = this.target;
    // Clearing target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvTitle = null;
    target.line = null;
    target.item = null;
  }
}
