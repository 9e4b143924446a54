/*
 * Binds the two child views of a banner page holder for the adapter in ApplyAdminActivity.
 * ButterKnife.bind(holder, view) runs this constructor, which looks up img as a SimpleDraweeView
 * and close as a plain View inside the inflated page. unbind then clears both fields once.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;

public class ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApplyAdminActivity.MLoopPagerAdapter.ViewHolder target;

  @UiThread
  public ApplyAdminActivity$MLoopPagerAdapter$ViewHolder_ViewBinding(
      ApplyAdminActivity.MLoopPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", SimpleDraweeView.class);
    target.close = Utils.findRequiredView(source, com.belrebex.haxc.R.id.close, "field 'close'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyAdminActivity.MLoopPagerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already nulled and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.close = null;
  }
}
