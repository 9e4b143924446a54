/*
 * Fills the title text, checkbox and add icon fields of a VisibleRangeAdapter.AddViewHolder from
 * its inflated row, and nulls them again on unbind.
 */
package com.belrebex.qoffice.biz.clouddisk.index.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class VisibleRangeAdapter$AddViewHolder_ViewBinding implements Unbinder {
  private VisibleRangeAdapter.AddViewHolder target;

  @UiThread
  public VisibleRangeAdapter$AddViewHolder_ViewBinding(VisibleRangeAdapter.AddViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.check_box, "field 'checkBox'", CheckBox.class);
    // addIcon is declared as a plain View, so only its presence is checked, not its type.
    target.addIcon = Utils.findRequiredView(source, R.id.add_icon, "field 'addIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VisibleRangeAdapter.AddViewHolder target = this.target;
    // The first unbind clears target, so calling it a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.checkBox = null;
    target.addIcon = null;
  }
}
