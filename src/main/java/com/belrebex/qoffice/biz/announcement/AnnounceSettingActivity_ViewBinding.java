/*
 * The constructor looks up each view by id in source and writes it straight into the activity's
 * fields. It also hooks four clickable views to selectPerson, to preview (top and bottom button)
 * and to publish. Each view given a listener is kept in its own field so unbind can detach it, and
 * unbind reverses all of it. Both methods are meant for the UI thread, and unbind may run once.
 */
package com.belrebex.qoffice.biz.announcement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

/**
 * Binds the annotated views and click handlers of AnnounceSettingActivity, in the form ButterKnife's
 * processor writes (the build runs no ButterKnife processor).
 */
public class AnnounceSettingActivity_ViewBinding implements Unbinder {
  private AnnounceSettingActivity target;

  private View previewTopView;
  private View previewView;
  private View addMemberView;
  private View submitView;

  @UiThread
  public AnnounceSettingActivity_ViewBinding(final AnnounceSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // class; the quoted text names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.write_announce_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.write_announce_content, "field 'mContentView'", TextView.class);
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", SimpleDraweeView.class);
    target.mWaterSwitch = Utils.findRequiredViewAsType(source, R.id.switch_btn_water, "field 'mWaterSwitch'", SwitchButton.class);
    target.mMsgSwitch = Utils.findRequiredViewAsType(source, R.id.switch_btn_msg_alert, "field 'mMsgSwitch'", SwitchButton.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    // These three ids come from the base module's R, not this app's, so the bound layout must
    // contain views with those module ids.
    target.member1AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.membersLayout = Utils.findRequiredViewAsType(source, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
    // add_member_fi is both a field and a click target, so it is found once as a plain View, cast
    // for the field, and the same object kept for unbind.
    View view = Utils.findRequiredView(source, R.id.add_member_fi, "field 'addMemberFi' and method 'selectPerson'");
    target.addMemberFi = Utils.castView(view, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
    addMemberView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap calls selectPerson once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPerson();
      }
    });
    // Two separate buttons share preview; each keeps its own field so both listeners get removed.
    view = Utils.findRequiredView(source, R.id.preview_btn_top, "method 'preview'");
    previewTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_btn, "method 'preview'");
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
    // submit_btn has no field in the activity, only the publish handler.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'publish'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnounceSettingActivity target = this.target;
    // target is nulled on the first call, so a second call stops here instead of reaching views
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the activity finds null.
    target.mTitleView = null;
    target.mContentView = null;
    target.mCoverImage = null;
    target.mWaterSwitch = null;
    target.mMsgSwitch = null;
    target.membersCountTv = null;
    target.member1AvatarView = null;
    target.member2AvatarView = null;
    target.member3AvatarView = null;
    target.membersLayout = null;
    target.addMemberFi = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // target.
    addMemberView.setOnClickListener(null);
    addMemberView = null;
    previewTopView.setOnClickListener(null);
    previewTopView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
