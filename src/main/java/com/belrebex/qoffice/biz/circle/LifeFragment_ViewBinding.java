/*
 * Finds the fragment's tab layout, pager and three weather views in the root view and stores them
 * in its fields; unbind nulls all of them. The tab layout and pager ids come from the base
 * module's R, and the weather ids from the app's R, so each id must exist in its matching resource
 * set.
 */
package com.belrebex.qoffice.biz.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.designtablayout.TabLayout;

public class LifeFragment_ViewBinding implements Unbinder {
  private LifeFragment target;

  @UiThread
  public LifeFragment_ViewBinding(LifeFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type throws here instead of
    // leaving a null field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mTvWeather = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_weather, "field 'mTvWeather'", TextView.class);
    target.mIvWeather = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.iv_weather, "field 'mIvWeather'", ImageView.class);
    target.mTvTemplate = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.tv_template, "field 'mTvTemplate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeFragment target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mTvWeather = null;
    target.mIvWeather = null;
    target.mTvTemplate = null;
  }
}
