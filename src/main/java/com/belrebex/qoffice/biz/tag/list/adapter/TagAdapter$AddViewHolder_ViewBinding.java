/*
 * Finds the header holder's title text view and add-layout container in the inflated item view and
 * stores them in its fields. Unbinding clears both fields again, and it can be done only once.
 */
package com.belrebex.qoffice.biz.tag.list.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class TagAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.AddViewHolder target;

  @UiThread
  public TagAdapter$AddViewHolder_ViewBinding(TagAdapter.AddViewHolder target, View source) {
    this.target = target;

    // Each lookup fails straight away if the id is missing from the layout or the view has a
    // different type, so layout changes must keep these ids and types.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.addLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.add_layout, "field 'addLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.AddViewHolder target = this.target;
    // A second unbind throws here because the next line has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.addLayout = null;
  }
}
