/*
 * Looks up the twelve views that SelectDepAndUserActivity declares with @BindView and stores them
 * in its fields, and unbind nulls them again. No click listeners are attached here; the activity's
 * onCreate attaches its own.
 */
package com.belrebex.qoffice.biz.work;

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

public class SelectDepAndUserActivity_ViewBinding implements Unbinder {
  private SelectDepAndUserActivity target;

  @UiThread
  public SelectDepAndUserActivity_ViewBinding(SelectDepAndUserActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of another type makes findRequiredViewAsType
    // throw, so the layout must contain all twelve ids.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.depsNameTv = Utils.findRequiredViewAsType(source, R.id.deps_name_tv, "field 'depsNameTv'", TextView.class);
    target.depsNumTv = Utils.findRequiredViewAsType(source, R.id.deps_num_tv, "field 'depsNumTv'", TextView.class);
    target.depSelectLayout = Utils.findRequiredViewAsType(source, R.id.dep_select_layout, "field 'depSelectLayout'", LinearLayout.class);
    // The three avatar ids come from the base module's R class, the rest from the
    // com.belrebex.haxc R class.
    target.member1AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    target.membersSelectLayout = Utils.findRequiredViewAsType(source, R.id.members_select_layout, "field 'membersSelectLayout'", LinearLayout.class);
    // confirmTv is the view that onCreate wires to the confirm branch of onClick.
    target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDepAndUserActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so the activity must not touch its views past that
    // point.
    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.depsNameTv = null;
    target.depsNumTv = null;
    target.depSelectLayout = null;
    target.member1AvatarView = null;
    target.member2AvatarView = null;
    target.member3AvatarView = null;
    target.membersCountTv = null;
    target.membersSelectLayout = null;
    target.confirmTv = null;
  }
}
