/*
 * Sets the header row's text view on a HeaderViewHolder when constructed and sets it back to null
 * on unbind. If the layout has no view with that id, or the view is of another type, ButterKnife's
 * required lookup fails right at construction.
 */
package com.belrebex.qoffice.biz.impression.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ImpressionDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ImpressionDetailAdapter.HeaderViewHolder target;

  @UiThread
  public ImpressionDetailAdapter$HeaderViewHolder_ViewBinding(ImpressionDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.impressionTv = Utils.findRequiredViewAsType(source, R.id.impression_tv, "field 'impressionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpressionDetailAdapter.HeaderViewHolder target = this.target;
    // Only one unbind is allowed. The first call clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.impressionTv = null;
  }
}
