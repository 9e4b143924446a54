/*
 * Connects ImpressionDetailActivity's recycleView and refreshLayout fields to the views with ids
 * recycle_view and refresh_layout under the given root, and clears both on unbind.
 */
package com.belrebex.qoffice.biz.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ImpressionDetailActivity_ViewBinding implements Unbinder {
  private ImpressionDetailActivity target;

  @UiThread
  public ImpressionDetailActivity_ViewBinding(ImpressionDetailActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's type; the description string names the field in the error
    // raised when the view is absent or of another type.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpressionDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
  }
}
