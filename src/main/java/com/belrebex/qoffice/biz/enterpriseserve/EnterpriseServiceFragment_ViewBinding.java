package com.belrebex.qoffice.biz.enterpriseserve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.haxc.R;

/**
 * Created by ButterKnife.bind in onCreateView. It writes the fragment's fields directly, so those
 * fields cannot be private.
 */
public class EnterpriseServiceFragment_ViewBinding implements Unbinder {
  private EnterpriseServiceFragment target;

  private View settingBtnView;

  private View fuliIconView;

  @UiThread
  public EnterpriseServiceFragment_ViewBinding(final EnterpriseServiceFragment target, View source) {
    this.target = target;

    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.prv_service_list, "field 'mRecycleView'", PullRecycleView.class);
    View view;
    // findRequiredView throws, naming the field and method, if the layout lacks the id.
    target.mFtvSetting = Utils.castView((view = Utils.findRequiredView(source, R.id.setting_btn, "field 'mFtvSetting' and method 'onSettingClicked'")), R.id.setting_btn, "field 'mFtvSetting'", FontIconTextView.class);
    settingBtnView = view;
    // The debouncing listener drops a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClicked();
      }
    });
    target.mFtvFuli = Utils.castView((view = Utils.findRequiredView(source, R.id.fuli_icon, "field 'mFtvFuli' and method 'onfuliClicked'")), R.id.fuli_icon, "field 'mFtvFuli'", FontIconTextView.class);
    fuliIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onfuliClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterpriseServiceFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoading = null;
    target.mRlContainer = null;
    target.mRecycleView = null;
    target.mFtvSetting = null;
    target.mFtvFuli = null;

    // Listeners are detached so the views no longer reference the fragment.
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    fuliIconView.setOnClickListener(null);
    fuliIconView = null;
  }
}
