/*
 * Looks up the title TextView in a heading row, stores it in a
 * VisibleRangeAdapter.TitleViewHolder, and clears it on unbind.
 */
package com.belrebex.qoffice.biz.clouddisk.index.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class VisibleRangeAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private VisibleRangeAdapter.TitleViewHolder target;

  @UiThread
  public VisibleRangeAdapter$TitleViewHolder_ViewBinding(VisibleRangeAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisibleRangeAdapter.TitleViewHolder target = this.target;
    // A cleared binding refuses a second unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
