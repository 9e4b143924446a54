/*
 * Connects AdvertiseViewHolder's bannerView field to the RollPagerView with id banner_view,
 * failing at construction if that view is absent or of another type. unbind clears the field and
 * the target reference; a second call throws IllegalStateException instead of passing silently.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

public class AdvertiseViewHolder_ViewBinding implements Unbinder {
  private AdvertiseViewHolder target;

  @UiThread
  public AdvertiseViewHolder_ViewBinding(AdvertiseViewHolder target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", RollPagerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertiseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
  }
}
