/*
 * Binds the views of SelectMainFragment's layout (tabs, pager, scrollable header and its four
 * entry layouts, and a divider) into the fragment's fields, and unbind() sets the same nine fields
 * back to null. The lookups start from the source view that is passed in, and each one throws
 * through ButterKnife's Utils when its id is missing.
 */
package com.belrebex.qoffice.biz.contacts.selectperson.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.designtablayout.TabLayout;
import com.belrebex.component.widget.viewpagerheader.ScrollableLayout;
import com.belrebex.haxc.R;

/** Binds SelectMainFragment's views (its @BindView fields). */
public class SelectMainFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null after unbind(), which is how a repeated unbind is caught.
   */
  private SelectMainFragment target;

  @UiThread
  public SelectMainFragment_ViewBinding(SelectMainFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.commonContactLayout = Utils.findRequiredViewAsType(source, R.id.common_contact_layout, "field 'commonContactLayout'", LinearLayout.class);
    target.myGroupLayout = Utils.findRequiredViewAsType(source, R.id.my_group_layout, "field 'myGroupLayout'", LinearLayout.class);
    target.commonGroupLayout = Utils.findRequiredViewAsType(source, R.id.common_group_layout, "field 'commonGroupLayout'", LinearLayout.class);
    target.subordinateLayout = Utils.findRequiredViewAsType(source, R.id.subordinate_layout, "field 'subordinateLayout'", LinearLayout.class);
    // The divider is taken as a plain View, with no class check.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMainFragment target = this.target;
    // A second unbind() throws here, since target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Keep this list matched to the constructor, so that no bound view stays referenced after
    // unbind.
    target.tabLayout = null;
    target.viewPager = null;
    target.headLayout = null;
    target.scrollableLayout = null;
    target.commonContactLayout = null;
    target.myGroupLayout = null;
    target.commonGroupLayout = null;
    target.subordinateLayout = null;
    target.viewDivider = null;
  }
}
