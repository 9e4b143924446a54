/*
 * Binds the back icon, title, right button, search icon and fragment container to the activity's
 * fields. Lookups fail if a view is missing or has the wrong type. unbind nulls all five fields
 * and allows only one call.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class CommonToolActivity_ViewBinding implements Unbinder {
  /**
   * A null here means unbind has already run.
   */
  private CommonToolActivity target;

  @UiThread
  public CommonToolActivity_ViewBinding(CommonToolActivity target, View source) {
    this.target = target;

    // All five views must exist in the activity layout, or the lookup throws naming the field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.searchFi = Utils.findRequiredViewAsType(source, R.id.search_fi, "field 'searchFi'", FontIcon.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonToolActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding its view tree after unbinding.
    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.searchFi = null;
    target.frameLayout = null;
  }
}
