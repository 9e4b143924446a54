/*
 * Looks up each view of a CircleMessageAdapter.ViewHolder item layout by id and stores it in the
 * holder's matching field; unbind later sets those fields back to null. The avatar id comes from
 * the base module's R class, the rest from the app's.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class CircleMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleMessageAdapter.ViewHolder target;

  @UiThread
  public CircleMessageAdapter$ViewHolder_ViewBinding(CircleMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is absent or of another type, and the quoted field
    // name appears in that error message.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.likeFi = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.like_fi, "field 'likeFi'", FontIcon.class);
    target.commentTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.comment_tv, "field 'commentTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.time_tv, "field 'timeTv'", TextView.class);
    target.draweeView = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.drawee_view, "field 'draweeView'", SimpleDraweeView.class);
    target.feedContentTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.feed_content_tv, "field 'feedContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMessageAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.nameTv = null;
    target.likeFi = null;
    target.commentTv = null;
    target.timeTv = null;
    target.draweeView = null;
    target.feedContentTv = null;
  }
}
