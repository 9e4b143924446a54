/*
 * Connects AppViewHolder's appList field to the RecyclerView with id app_list, failing at
 * construction if that view is missing or is not a RecyclerView. unbind nulls the field and its
 * own target, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AppViewHolder_ViewBinding implements Unbinder {
  private AppViewHolder target;

  @UiThread
  public AppViewHolder_ViewBinding(AppViewHolder target, View source) {
    this.target = target;

    target.appList = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'appList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appList = null;
  }
}
