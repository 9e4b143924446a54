/*
 * Wires the mute screen's views and clicks into an AddForbidUserActivity. The constructor looks up
 * each required view in source, assigns the four widget fields, and attaches click listeners to
 * the deadline row and the confirm button; unbind reverses all of it. The ids come from two R
 * classes, matching the ids used in the activity's annotations.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class AddForbidUserActivity_ViewBinding implements Unbinder {
  private AddForbidUserActivity target;

  private View deadlineTimeView;

  private View confirmView;

  @UiThread
  public AddForbidUserActivity_ViewBinding(final AddForbidUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is absent from source or the view has another
    // type; the quoted text names the field in that error.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", AvatarImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDeadline = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_deadline, "field 'mTvDeadline'", TextView.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.et_desc, "field 'mEtDesc'", EditText.class);
    // The clicked view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.ll_deadline_time, "method 'onClickTime'");
    deadlineTimeView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before it re-arms, so a quick double
    // tap does not reopen the picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTime();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.right_tv, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddForbidUserActivity target = this.target;
    // A second unbind throws, because the first call nulls target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners lets the views and the activity be collected after unbind.
    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvDeadline = null;
    target.mEtDesc = null;

    deadlineTimeView.setOnClickListener(null);
    deadlineTimeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
