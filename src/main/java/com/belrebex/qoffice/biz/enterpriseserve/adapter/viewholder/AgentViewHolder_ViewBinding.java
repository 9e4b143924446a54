/*
 * Connects AgentViewHolder's grid and avatar fields and routes taps on the assistant_layout view
 * to onViewClicked. Every view is looked up by id when the binding is built, and a missing or
 * mistyped view fails at that point. The clicked view is kept in a field so unbind can remove its
 * listener. unbind also clears the holder's fields and its own target, and a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class AgentViewHolder_ViewBinding implements Unbinder {
  private AgentViewHolder target;

  private View assistantLayoutView;

  @UiThread
  public AgentViewHolder_ViewBinding(final AgentViewHolder target, View source) {
    this.target = target;

    View view;
    target.appList = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'appList'", RecyclerView.class);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", AvatarImageView.class);
    view = Utils.findRequiredView(source, R.id.assistant_layout, "method 'onViewClicked'");
    assistantLayoutView = view;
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
    AgentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appList = null;
    target.imageAvatar = null;

    // Removes the listener, which holds the target, before the view reference is dropped.
    assistantLayoutView.setOnClickListener(null);
    assistantLayoutView = null;
  }
}
