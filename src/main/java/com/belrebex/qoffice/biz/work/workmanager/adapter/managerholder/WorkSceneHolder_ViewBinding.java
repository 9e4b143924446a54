/*
 * Resolves the name TextView of WorkSceneHolder from the base module's R and assigns it to the
 * holder's field, then sets it back to null in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class WorkSceneHolder_ViewBinding implements Unbinder {
  private WorkSceneHolder target;

  @UiThread
  public WorkSceneHolder_ViewBinding(WorkSceneHolder target, View source) {
    this.target = target;

    // This throws if tv_name is missing from the row layout or is not a TextView.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSceneHolder target = this.target;
    // A second unbind throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
