/*
 * Binds the date header holder's txtDate field to the TextView with id txt_date and clears it on
 * unbind. Calling unbind twice throws IllegalStateException, because the first call nulls target.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class MyReceivedRecordAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private MyReceivedRecordAdapter.HeaderHolder target;

  @UiThread
  public MyReceivedRecordAdapter$HeaderHolder_ViewBinding(MyReceivedRecordAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Looked up as a required view, so a layout without txt_date fails here rather than later when
    // the row is bound.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReceivedRecordAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
  }
}
