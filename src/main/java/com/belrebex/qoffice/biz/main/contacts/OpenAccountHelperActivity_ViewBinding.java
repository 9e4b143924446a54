/*
 * ButterKnife view binding for the activity: the constructor finds the RecyclerView in the source
 * view and stores it in recycleView, and unbind clears it again.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class OpenAccountHelperActivity_ViewBinding implements Unbinder {
  private OpenAccountHelperActivity target;

  @UiThread
  public OpenAccountHelperActivity_ViewBinding(OpenAccountHelperActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks recycle_view or that view is not a RecyclerView.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenAccountHelperActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
