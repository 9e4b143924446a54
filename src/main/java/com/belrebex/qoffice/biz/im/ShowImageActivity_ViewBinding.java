/*
 * Connects ShowImageActivity's annotated fields to views in its layout when constructed, and nulls
 * them again on unbind. The actionBar id comes from the base module's R class and the rest from
 * the app's R class.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ShowImageActivity_ViewBinding implements Unbinder {
  private ShowImageActivity target;

  @UiThread
  public ShowImageActivity_ViewBinding(ShowImageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong class, so the layout must
    // contain all six views.
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.position, "field 'positionTv'", TextView.class);
    target.option = Utils.findRequiredViewAsType(source, R.id.option, "field 'option'", TextView.class);
    target.actionBar = Utils.findRequiredView(source, com.belrebex.base.R.id.action_bar, "field 'actionBar'");
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size, "field 'sizeTv'", TextView.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.show_image_pageview, "field 'mViewPage'", ViewPager.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.show_image_root, "field 'root'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImageActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.positionTv = null;
    target.option = null;
    target.actionBar = null;
    target.sizeTv = null;
    target.mViewPage = null;
    target.root = null;
  }
}
