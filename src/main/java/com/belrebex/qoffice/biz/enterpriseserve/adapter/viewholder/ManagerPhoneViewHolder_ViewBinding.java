/*
 * Connects ManagerPhoneViewHolder's avatar and title fields and routes clicks on the assistant
 * layout to onViewClicked through a debouncing listener. unbind nulls the fields and detaches that
 * listener.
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

public class ManagerPhoneViewHolder_ViewBinding implements Unbinder {
  private ManagerPhoneViewHolder target;

  private View assistantLayoutView;

  @UiThread
  public ManagerPhoneViewHolder_ViewBinding(final ManagerPhoneViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", AvatarImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.assistant_layout, "method 'onViewClicked'");
    assistantLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerPhoneViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAvatar = null;
    target.tvTitle = null;

    // Detaching the listener stops later clicks from reaching the unbound holder.
    assistantLayoutView.setOnClickListener(null);
    assistantLayoutView = null;
  }
}
