/*
 * Binds the three view fields of the unselected-list row holder by resource id through
 * ButterKnife, and sets them back to null on unbind so the holder no longer points at those views.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class UnSelectedListHolder$UnSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnSelectedListHolder.UnSelectedAdapter.ViewHolder target;

  @UiThread
  public UnSelectedListHolder$UnSelectedAdapter$ViewHolder_ViewBinding(UnSelectedListHolder.UnSelectedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type; the quoted string names the field in that error.
    target.mFiAdd = Utils.findRequiredViewAsType(source, R.id.fi_add, "field 'mFiAdd'", FontIcon.class);
    // The name and divider ids come from the base module's R, while fi_add comes from the app's R.
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, com.belrebex.base.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UnSelectedListHolder.UnSelectedAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiAdd = null;
    target.mTvName = null;
    target.mDivider = null;
  }
}
