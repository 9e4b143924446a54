/*
 * Resolves SelectedHeadHolder's title TextView from the base module's R and assigns it to the
 * holder's field, then sets it back to null in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectedHeadHolder_ViewBinding implements Unbinder {
  private SelectedHeadHolder target;

  @UiThread
  public SelectedHeadHolder_ViewBinding(SelectedHeadHolder target, View source) {
    this.target = target;

    // This throws if tv_title is missing from the header layout or is not a TextView.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedHeadHolder target = this.target;
    // The guard makes a second call to unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
