/*
 * Connects an add-chip holder's nameTv and rootLayout fields to views in its item view, and nulls
 * them on unbind.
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

public class LabelView$MAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private LabelView.MAdapter.AddViewHolder target;

  @UiThread
  public LabelView$MAdapter$AddViewHolder_ViewBinding(LabelView.MAdapter.AddViewHolder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // root_layout is taken from the base module's R class rather than the app's, unlike name_tv on
    // the line above.
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelView.MAdapter.AddViewHolder target = this.target;
    // unbind throws when called a second time, since the first call has already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.rootLayout = null;
  }
}
