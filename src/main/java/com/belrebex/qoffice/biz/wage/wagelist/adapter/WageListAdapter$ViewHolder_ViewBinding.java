/*
 * Binds the five views of one wage list row to the row holder's fields and clears them again. The
 * constructor looks up each view by id in the inflated row and assigns it. The lookup fails if a
 * view is missing or has the wrong type. unbind sets every field back to null and allows only one
 * call.
 */
package com.belrebex.qoffice.biz.wage.wagelist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class WageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WageListAdapter.ViewHolder target;

  @UiThread
  public WageListAdapter$ViewHolder_ViewBinding(WageListAdapter.ViewHolder target, View source) {
    // Kept so that unbind can reach the same holder; a null here marks the bindings as already
    // cleared.
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Ids come from two resource classes, the app's own and the base module's, and the row layout
    // must contain all of them.
    target.typeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.type_tv, "field 'typeTv'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.item = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.item, "field 'item'", LinearLayout.class);
    // Uses the untyped lookup because the holder field is a plain View.
    target.lineView = Utils.findRequiredView(source, com.belrebex.base.R.id.line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WageListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.typeTv = null;
    target.tvLock = null;
    target.item = null;
    target.lineView = null;
  }
}
