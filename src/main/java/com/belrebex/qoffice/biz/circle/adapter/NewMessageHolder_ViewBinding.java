/*
 * Finds NewMessageHolder's avatar, text and container views by id, each required and checked
 * against its type, and clears them on unbind.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class NewMessageHolder_ViewBinding implements Unbinder {
  private NewMessageHolder target;

  @UiThread
  public NewMessageHolder_ViewBinding(NewMessageHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, so the holder's
    // constructor, which sets a listener on the container, does not get a null view.
    target.mAivMessage = Utils.findRequiredViewAsType(source, R.id.aiv_message, "field 'mAivMessage'", AvatarImageView.class);
    target.mTxtNewMessage = Utils.findRequiredViewAsType(source, R.id.txt_new_message, "field 'mTxtNewMessage'", TextView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageHolder target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAivMessage = null;
    target.mTxtNewMessage = null;
    target.mLlContainer = null;
  }
}
