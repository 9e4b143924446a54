/*
 * Finds the banner view for a GridAppBannerHolder on binding and nulls it on unbind.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

public class GridAppBannerHolder_ViewBinding implements Unbinder {
  /**
   * It is cleared by unbind, so a second unbind finds null.
   */
  private GridAppBannerHolder target;

  @UiThread
  public GridAppBannerHolder_ViewBinding(GridAppBannerHolder target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridAppBannerHolder target = this.target;
    // A repeated unbind throws rather than clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
  }
}
