/*
 * Looks up HeadHolder's four views by id from the row view, checks each against its expected
 * class, and nulls them again on unbind.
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

public class HeadHolder_ViewBinding implements Unbinder {
  private HeadHolder target;

  @UiThread
  public HeadHolder_ViewBinding(HeadHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // layout errors surface when the holder is built.
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.aiv_header, "field 'mAivHeader'", AvatarImageView.class);
    // This name view's id comes from the base module's R, unlike the other three ids.
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mManagerContainer = Utils.findRequiredViewAsType(source, R.id.ll_manager_container, "field 'mManagerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadHolder target = this.target;
    // Unbinding twice throws; the target is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCompanyName = null;
    target.mAivHeader = null;
    target.mTvName = null;
    target.mManagerContainer = null;
  }
}
