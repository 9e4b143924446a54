/*
 * Resolves the edit container of WorkSceneHeadHolder by id and assigns it to the holder's field,
 * then sets it back to null in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class WorkSceneHeadHolder_ViewBinding implements Unbinder {
  private WorkSceneHeadHolder target;

  @UiThread
  public WorkSceneHeadHolder_ViewBinding(WorkSceneHeadHolder target, View source) {
    this.target = target;

    // This throws if ll_edit is absent from the row layout or is not a LinearLayout.
    target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkSceneHeadHolder target = this.target;
    // The guard lets unbind run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEdit = null;
  }
}
