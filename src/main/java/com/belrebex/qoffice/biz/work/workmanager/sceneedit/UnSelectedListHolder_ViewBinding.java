/*
 * Binds the inner RecyclerView field of UnSelectedListHolder by id through ButterKnife, and sets
 * it back to null on unbind so the holder drops that view.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class UnSelectedListHolder_ViewBinding implements Unbinder {
  private UnSelectedListHolder target;

  @UiThread
  public UnSelectedListHolder_ViewBinding(UnSelectedListHolder target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnSelectedListHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
  }
}
