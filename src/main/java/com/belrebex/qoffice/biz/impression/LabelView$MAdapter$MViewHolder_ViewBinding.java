/*
 * Connects a label-chip holder's nameTv, countTv and rootLayout fields to views in its item view,
 * and nulls all three on unbind.
 */
package com.belrebex.qoffice.biz.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class LabelView$MAdapter$MViewHolder_ViewBinding implements Unbinder {
  private LabelView.MAdapter.MViewHolder target;

  @UiThread
  public LabelView$MAdapter$MViewHolder_ViewBinding(LabelView.MAdapter.MViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // count_tv is looked up only for this holder type; the add-chip binding has no count field.
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    // root_layout comes from the base module's R class, while name_tv and count_tv come from the
    // app's.
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelView.MAdapter.MViewHolder target = this.target;
    // unbind throws if called again, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.countTv = null;
    target.rootLayout = null;
  }
}
