/*
 * Binds ApplyAdminActivity's views when ButterKnife.bind(this) runs in onCreate. The constructor
 * looks up each required view by id and stores it in the activity's fields. It also gives help and
 * back debouncing click listeners that forward to target.onClick. unbind clears the fields and
 * removes both listeners, and it throws if it is called a second time.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.haxc.R;

public class ApplyAdminActivity_ViewBinding implements Unbinder {
  private ApplyAdminActivity target;

  /**
   * The two click views are kept here so unbind can remove their listeners later; back has no
   * field in the activity.
   */
  private View viewBtnHelp;

  private View viewBack;

  @UiThread
  public ApplyAdminActivity_ViewBinding(final ApplyAdminActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The help view is both a field and a click target, so it is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'mBtnHelp' and method 'onClick'");
    target.mBtnHelp = Utils.castView(view, R.id.btn_help, "field 'mBtnHelp'", TextView.class);
    viewBtnHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", CustomizedButton.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.mBtRecommend = Utils.findRequiredViewAsType(source, R.id.btn_recommend, "field 'mBtRecommend'", CustomizedButton.class);
    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.roll_view, "field 'rollPagerView'", RollPagerBtnView.class);
    // A layout without one of these ids makes the lookup throw, naming the field or the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mBtnHelp = null;
    target.mBtnApply = null;
    target.tvRule = null;
    target.mBtRecommend = null;
    target.rollPagerView = null;

    // Removing the listeners means the views no longer hold a listener that refers to the
    // activity.
    viewBtnHelp.setOnClickListener(null);
    viewBtnHelp = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
