/*
 * Finds a user row's avatar, name and time views and stores them on its ViewHolder, then sets them
 * to null on unbind. The avatar id comes from the base module's R and the two text ids from the
 * haxc R. The inflated layout needs all three, or construction fails.
 */
package com.belrebex.qoffice.biz.impression.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class ImpressionDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImpressionDetailAdapter.ViewHolder target;

  @UiThread
  public ImpressionDetailAdapter$ViewHolder_ViewBinding(ImpressionDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpressionDetailAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
  }
}
