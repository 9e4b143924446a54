/*
 * Butter Knife binding for ReportFormActivity: the constructor looks up the tab layout and view
 * pager in source and stores them in the activity's fields, and unbind clears them again.
 */
package com.belrebex.qoffice.biz.reportform;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.haxc.R;

public class ReportFormActivity_ViewBinding implements Unbinder {
  private ReportFormActivity target;

  @UiThread
  public ReportFormActivity_ViewBinding(ReportFormActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_container, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFormActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
