/*
 * Wires InvoiceListActivity's views by id when it is constructed. The two page TextViews, the scan
 * view and the ViewPager go into the target's fields, and both the scan and add views get
 * debounced listeners that call btnClick. unbind clears those fields and listeners and can run
 * once; a second call throws.
 */
package com.belrebex.qoffice.biz.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class InvoiceListActivity_ViewBinding implements Unbinder {
  private InvoiceListActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View viewFiScan;

  /**
   * The add view has no field on the target, so this is its only reference, used to detach its
   * listener.
   */
  private View viewFiAdd;

  @UiThread
  public InvoiceListActivity_ViewBinding(final InvoiceListActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
    target.mTvPageTotal = Utils.findRequiredViewAsType(source, R.id.tv_page_total, "field 'mTvPageTotal'", TextView.class);
    // The description names both the field and the method, for the error raised if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.fi_scan, "field 'mFiScan' and method 'btnClick'");
    target.mFiScan = view;
    viewFiScan = view;
    // The debouncing listener drops rapid repeat clicks before btnClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fi_add, "method 'btnClick'");
    viewFiAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceListActivity target = this.target;
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPage = null;
    target.mTvPageTotal = null;
    target.mFiScan = null;
    target.mViewPager = null;

    viewFiScan.setOnClickListener(null);
    viewFiScan = null;
    viewFiAdd.setOnClickListener(null);
    viewFiAdd = null;
  }
}
