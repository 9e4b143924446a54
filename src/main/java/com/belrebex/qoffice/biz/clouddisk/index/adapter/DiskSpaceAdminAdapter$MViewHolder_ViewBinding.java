/*
 * Binds the four views of an admin list row into a DiskSpaceAdminAdapter.MViewHolder and releases
 * them again. The constructor finds each id in the row view and stores the typed view in the
 * holder's fields. unbind nulls those fields and its own target reference, so a binding can be
 * cleared only once.
 */
package com.belrebex.qoffice.biz.clouddisk.index.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class DiskSpaceAdminAdapter$MViewHolder_ViewBinding implements Unbinder {
  private DiskSpaceAdminAdapter.MViewHolder target;

  @UiThread
  public DiskSpaceAdminAdapter$MViewHolder_ViewBinding(DiskSpaceAdminAdapter.MViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another type, and the
    // quoted field name appears in that error, so a layout change without a matching id fails at
    // bind time.
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'moreBtn'", FontIcon.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskSpaceAdminAdapter.MViewHolder target = this.target;
    // target was nulled by the first call, so a second unbind lands here rather than silently
    // re-clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreBtn = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.itemLayout = null;
  }
}
