/*
 * Gives a message-tab row holder its four views from the inflated row, and later clears them.
 * ButterKnife.bind in the holder's constructor uses this class: its constructor fills the fields,
 * and unbind releases them.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class MessageTabAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageTabAdapter.MessageViewHolder target;

  @UiThread
  public MessageTabAdapter$MessageViewHolder_ViewBinding(MessageTabAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // The icon id comes from the base module's R, while the other three ids come from the app's R.
    // Each lookup throws if the row layout lacks that id or the view has the wrong type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.txt_name, "field 'mTvName'", TextView.class);
    target.appDotnew = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.app_dot_new, "field 'appDotnew'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageTabAdapter.MessageViewHolder target = this.target;
    // A second unbind call fails here instead of quietly clearing an already empty holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so a failed or repeated call can never
    // find a half-cleared binding.
    this.target = null;

    target.mIcon = null;
    target.mTvName = null;
    target.appDotnew = null;
    target.mLlContainer = null;
  }
}
