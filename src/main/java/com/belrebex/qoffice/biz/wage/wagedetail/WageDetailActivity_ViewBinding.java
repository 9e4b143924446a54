/*
 * ButterKnife binding for WageDetailActivity, created by ButterKnife.bind(this) after
 * setContentView. The constructor looks up each required view and stores it in the activity's
 * package-visible fields. It also sets the click listeners for the admin, delete and download
 * views, each calling the matching activity method. unbind undoes all of this once: it clears the
 * fields and removes the listeners.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class WageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a later unbind call sees null and throws.
   */
  private WageDetailActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View adminBtnView;

  private View delLayoutView;

  private View downloadPicView;

  @UiThread
  public WageDetailActivity_ViewBinding(final WageDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each description string goes into the exception that ButterKnife throws when the id is
    // missing from the layout.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'mDetailTitle'", TextView.class);
    target.mLlWageDetail = Utils.findRequiredViewAsType(source, R.id.ll_wage_detail, "field 'mLlWageDetail'", LinearLayout.class);
    target.mTvRealWage = Utils.findRequiredViewAsType(source, R.id.tv_real_wage, "field 'mTvRealWage'", TextView.class);
    target.mTvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'mTvOrgName'", TextView.class);
    target.mTvSendDate = Utils.findRequiredViewAsType(source, R.id.tv_send_date, "field 'mTvSendDate'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.wageHeaderLayout = Utils.findRequiredView(source, R.id.wage_header_layout, "field 'wageHeaderLayout'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.admin_btn, "method 'onViewClicked'");
    adminBtnView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not run
    // a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.del_layout, "method 'onDelClicked'");
    delLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_pic, "method 'onDownloadPic'");
    downloadPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadPic();
      }
    });
  }

  /**
   * Clears every bound field so the activity no longer holds its views. Removing the listeners
   * also frees the anonymous classes that capture target.
   */
  @Override
  @CallSuper
  public void unbind() {
    WageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDetailTitle = null;
    target.mLlWageDetail = null;
    target.mTvRealWage = null;
    target.mTvOrgName = null;
    target.mTvSendDate = null;
    target.detailLayout = null;
    target.rootLayout = null;
    target.wageHeaderLayout = null;
    target.scrollView = null;

    adminBtnView.setOnClickListener(null);
    adminBtnView = null;
    delLayoutView.setOnClickListener(null);
    delLayoutView = null;
    downloadPicView.setOnClickListener(null);
    downloadPicView = null;
  }
}
