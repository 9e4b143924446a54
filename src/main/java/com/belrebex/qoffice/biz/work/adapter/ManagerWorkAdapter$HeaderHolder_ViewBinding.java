/*
 * Fills a HeaderHolder's mTvName with the required tv_name TextView found in the item view, and
 * unbind clears that field again. Unbind works once: the first call nulls the stored target, and
 * any later call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ManagerWorkAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private ManagerWorkAdapter.HeaderHolder target;

  @UiThread
  public ManagerWorkAdapter$HeaderHolder_ViewBinding(ManagerWorkAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerWorkAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
