/*
 * A ButterKnife binder for GroupAvatarItemView. On construction it looks up the view's four
 * required child views in the source view and assigns them to its fields; unbind clears those
 * fields and the link to the target.
 */
package com.belrebex.core.widget.avatar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.haxc.R;

public class GroupAvatarItemView_ViewBinding implements Unbinder {
  private GroupAvatarItemView target;

  @UiThread
  public GroupAvatarItemView_ViewBinding(GroupAvatarItemView target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id fails here, and the typed variants also check each
    // view's class.
    target.fourLayout = Utils.findRequiredView(source, R.id.avatar_four, "field 'fourLayout'");
    target.headImage = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.head_image, "field 'headImage'", ImageView.class);
    target.defaultImg = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'defaultImg'", FontIconWidget.class);
    target.singleAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar_single, "field 'singleAvatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAvatarItemView target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fourLayout = null;
    target.headImage = null;
    target.defaultImg = null;
    target.singleAvatar = null;
  }
}
