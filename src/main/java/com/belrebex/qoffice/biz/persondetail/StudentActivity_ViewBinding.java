/*
 * Connects StudentActivity's annotated fields to views inside the given source view and sends
 * avatar clicks to onViewClicked. The constructor looks up each required view and fails when one
 * is absent. unbind reverses that work by nulling the fields and dropping the click listener, and
 * it can run only once per instance.
 */
package com.belrebex.qoffice.biz.persondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class StudentActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses null here to detect a second call.
   */
  private StudentActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's own field has been nulled.
   */
  private View imgAvatarView;

  @UiThread
  public StudentActivity_ViewBinding(final StudentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    imgAvatarView = view;
    // The debouncing listener drops clicks that follow too soon after one already handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.parentItemLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.parent_item_layout, "field 'parentItemLayout'", LinearLayout.class);
    target.schoolItemLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.school_item_layout, "field 'schoolItemLayout'", LinearLayout.class);
    target.studentItemLayout = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.student_item_layout, "field 'studentItemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvName = null;
    target.parentItemLayout = null;
    target.schoolItemLayout = null;
    target.studentItemLayout = null;

    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;
  }
}
