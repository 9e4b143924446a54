/*
 * Fills and clears the seven views of a UserViewHolder on top of the base holder binding. The
 * constructor runs the base binding, then looks up each view by id and casts it to the field's
 * type. A missing or wrongly typed view makes the lookup fail while the holder is created. unbind
 * nulls these fields and then lets the base unbind clear the inherited ones.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.adapter.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class UserViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  /**
   * Nulled on unbind; a null here means the bindings were already cleared.
   */
  private UserViewHolder target;

  @UiThread
  public UserViewHolder_ViewBinding(UserViewHolder target, View source) {
    // Base fields are bound first, the reverse of the order in unbind.
    super(target, source);

    this.target = target;

    target.selectCb = Utils.findRequiredViewAsType(source, R.id.select_cb, "field 'selectCb'", CheckBox.class);
    // avatar_view comes from com.belrebex.base.R, matching its @BindView; the other ids come from
    // com.belrebex.haxc.R.
    target.avatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.badgeImg = Utils.findRequiredViewAsType(source, R.id.badge_img, "field 'badgeImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserViewHolder target = this.target;
    if (target == null) {
      // A second unbind is an error.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.selectCb = null;
    target.avatarView = null;
    target.badgeImg = null;
    target.nameTv = null;
    target.titleTv = null;
    target.statusTv = null;
    target.userLayout = null;

    // This class clears its own fields before the base clears the inherited ones.
    super.unbind();
  }
}
