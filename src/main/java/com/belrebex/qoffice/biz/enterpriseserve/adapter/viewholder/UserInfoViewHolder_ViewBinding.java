/*
 * Connects UserInfoViewHolder to its layout by looking up the required views in the source view,
 * casting them and storing them in the holder's fields. The avatar, the code icon and the info
 * area each get a debouncing click listener that calls onViewClicked. Those three clickable views
 * are also kept here so unbind can detach their listeners. unbind then nulls the holder's fields
 * and its own target, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class UserInfoViewHolder_ViewBinding implements Unbinder {
  private UserInfoViewHolder target;

  /**
   * Avatar view, kept so unbind can remove its click listener.
   */
  private View view2131297398;

  /**
   * Code-icon view, kept for the same reason; the holder has no field for it.
   */
  private View view2131297678;

  /**
   * Info-area view, which also has no field in the holder.
   */
  private View view2131297975;

  @UiThread
  public UserInfoViewHolder_ViewBinding(final UserInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if image_avatar is absent; the description string names the field and the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'mAivHeader' and method 'onViewClicked'");
    target.mAivHeader = Utils.castView(view, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
    view2131297398 = view;
    // Debouncing listener, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'tvName'", TextView.class);
    target.shortNumberTag = Utils.findRequiredView(source, R.id.short_number_tag, "field 'shortNumberTag'");
    view = Utils.findRequiredView(source, R.id.fi_ecode, "method 'onViewClicked'");
    view2131297678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_info, "method 'onViewClicked'");
    view2131297975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivHeader = null;
    target.tvName = null;
    target.shortNumberTag = null;

    // Clearing the listeners drops the views' references back to the holder.
    view2131297398.setOnClickListener(null);
    view2131297398 = null;
    view2131297678.setOnClickListener(null);
    view2131297678 = null;
    view2131297975.setOnClickListener(null);
    view2131297975 = null;
  }
}
