/*
 * Wires BaseSettingActivity's views and rows by id. The constructor fills six view fields (three
 * switches, two labels and the font size dot) and gives five rows debounced listeners that call
 * the activity's navigation methods. If the layout lacks an id, the lookup throws an exception
 * naming the field or method. unbind detaches the listeners, clears the activity's fields and its
 * own, and may run only once.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class BaseSettingActivity_ViewBinding implements Unbinder {
  private BaseSettingActivity target;

  /**
   * Row views kept only so unbind can remove their listeners.
   */
  private View msgSignView;

  private View clearCacheView;

  private View fontSizeView;

  private View ipCallView;

  private View defTabView;

  @UiThread
  public BaseSettingActivity_ViewBinding(final BaseSettingActivity target, View source) {
    this.target = target;

    View view;
    // The switches and labels are assigned straight into the activity's fields from this class, so
    // those fields cannot be private.
    target.btnEarphone = Utils.findRequiredViewAsType(source, R.id.switch_btn_earphone, "field 'btnEarphone'", SwitchButton.class);
    target.btnDoubleCard = Utils.findRequiredViewAsType(source, R.id.switch_btn_double_card, "field 'btnDoubleCard'", SwitchButton.class);
    target.btnBrowser = Utils.findRequiredViewAsType(source, R.id.switch_btn_browser, "field 'btnBrowser'", SwitchButton.class);
    target.tvMsgSign = Utils.findRequiredViewAsType(source, R.id.tvMsgSign, "field 'tvMsgSign'", TextView.class);
    target.tvIpSetting = Utils.findRequiredViewAsType(source, R.id.tv_ip_setting, "field 'tvIpSetting'", TextView.class);
    // The font size dot gets no listener; only its reference is set.
    target.fontSizeRedDot = Utils.findRequiredView(source, R.id.font_size_red_dot, "field 'fontSizeRedDot'");
    view = Utils.findRequiredView(source, R.id.msg_sign_layout, "method 'goMsgSignSetting'");
    msgSignView = view;
    // A click that comes right after another is dropped, so a quick double tap opens
    // MsgSignSettingActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMsgSignSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_layout, "method 'goClearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_size_layout, "method 'goFontSize'");
    fontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFontSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.ip_call_container, "method 'goIpCall'");
    ipCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goIpCall();
      }
    });
    // def_tab_layout calls onViewClicked, which opens TabSettingActivity.
    view = Utils.findRequiredView(source, R.id.def_tab_layout, "method 'onViewClicked'");
    defTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingActivity target = this.target;
    // Calling unbind a second time throws instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so no activity code may read them once
    // unbound.
    target.btnEarphone = null;
    target.btnDoubleCard = null;
    target.btnBrowser = null;
    target.tvMsgSign = null;
    target.tvIpSetting = null;
    target.fontSizeRedDot = null;

    // Each listener is removed before its reference is dropped, so the rows no longer call into
    // the activity.
    msgSignView.setOnClickListener(null);
    msgSignView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    fontSizeView.setOnClickListener(null);
    fontSizeView = null;
    ipCallView.setOnClickListener(null);
    ipCallView = null;
    defTabView.setOnClickListener(null);
    defTabView = null;
  }
}
