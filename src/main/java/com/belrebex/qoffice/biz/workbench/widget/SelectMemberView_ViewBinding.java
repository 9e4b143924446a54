/*
 * Connects SelectMemberView's nine package-private view fields to views found under the source
 * view, and each lookup fails at once if its view is missing. unbind sets all nine back to null
 * and clears the target, so a second unbind throws IllegalStateException instead of working on a
 * view that has already been released.
 */
package com.belrebex.qoffice.biz.workbench.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class SelectMemberView_ViewBinding implements Unbinder {

   private SelectMemberView target;

   @UiThread
   public SelectMemberView_ViewBinding(SelectMemberView target, View source) {
      this.target = target;

      // The title, the three avatars, the subtitle and the icon use ids from the base R class, as
      // in the view's @BindView annotations.
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
      target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
      target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
      // The count text, the add icon and the members layout use ids from the haxc R class, so a
      // change to either resource module has to keep both classes in step with the annotations.
      target.membersCountTv = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
      target.addMemberFi = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
      target.membersLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
      target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
      target.mFontIcon = Utils.findRequiredViewAsType(source, R.id.fi_icon, "field 'mFontIcon'", FontIcon.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      SelectMemberView target = this.target;
      // target is cleared before the fields, so this check fails on any second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tvTitle = null;
      target.member1AvatarView = null;
      target.member2AvatarView = null;
      target.member3AvatarView = null;
      target.membersCountTv = null;
      target.addMemberFi = null;
      target.membersLayout = null;
      target.mTvSubTitle = null;
      target.mFontIcon = null;
   }
}
