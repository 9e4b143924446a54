/*
 * Binds the load-more footer holder's txtLoad and mProgressBar fields to the views with ids
 * load_more and progressBar, and nulls both on unbind. The holder's constructor relies on both
 * being set, because it builds a LoadMoreView from them right after binding.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class LoadMoreAdapter$LoadHolder_ViewBinding implements Unbinder {
  private LoadMoreAdapter.LoadHolder target;

  @UiThread
  public LoadMoreAdapter$LoadHolder_ViewBinding(LoadMoreAdapter.LoadHolder target, View source) {
    this.target = target;

    target.txtLoad = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'txtLoad'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadMoreAdapter.LoadHolder target = this.target;
    // A second unbind fails here, as the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLoad = null;
    target.mProgressBar = null;
  }
}
