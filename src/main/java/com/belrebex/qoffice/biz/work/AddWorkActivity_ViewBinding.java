/*
 * Binds the back icon, recycler view and selection count label to the activity's fields, and
 * routes taps on the confirm button to confirm. The constructor fails if a view is missing or has
 * the wrong type. unbind nulls the fields, detaches the click listener and allows only one call.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class AddWorkActivity_ViewBinding implements Unbinder {
  private AddWorkActivity target;

  /**
   * The confirm button is kept here because no activity field holds it, so unbind can still remove
   * its listener.
   */
  private View confirmView;

  @UiThread
  public AddWorkActivity_ViewBinding(final AddWorkActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mTvSelectSize = Utils.findRequiredViewAsType(source, R.id.tv_select_size, "field 'mTvSelectSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    confirmView = view;
    // A debouncing listener filters out rapid repeated taps before confirm is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWorkActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recyclerView = null;
    target.mTvSelectSize = null;

    // Removing the listener drops the listener's reference to the activity along with the field
    // references.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
