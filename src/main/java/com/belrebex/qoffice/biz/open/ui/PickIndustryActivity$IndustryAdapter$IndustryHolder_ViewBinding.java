/*
 * Binds an industry row's txt_name text view and ll_container view into IndustryHolder's fields,
 * and clears both fields again on unbind.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class PickIndustryActivity$IndustryAdapter$IndustryHolder_ViewBinding implements Unbinder {
  private PickIndustryActivity.IndustryAdapter.IndustryHolder target;

  @UiThread
  public PickIndustryActivity$IndustryAdapter$IndustryHolder_ViewBinding(
      PickIndustryActivity.IndustryAdapter.IndustryHolder target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw if the id is missing from the row layout, and the quoted
    // string names the field in that error.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'container'");
    target.container = view;
  }

  @Override
  @CallSuper
  public void unbind() {
    PickIndustryActivity.IndustryAdapter.IndustryHolder target = this.target;
    // Calling unbind a second time throws, because the first call nulls target before it clears
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.container = null;
  }
}
