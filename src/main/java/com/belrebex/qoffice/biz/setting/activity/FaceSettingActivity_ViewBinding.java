/*
 * Looks up the face settings screen's five views by id and stores them in the activity's fields.
 * It attaches no click handlers, so unbind only has to null those fields. The quoted description
 * names the field in the error raised when a view is missing or has the wrong type. unbind throws
 * if the binding was already cleared.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class FaceSettingActivity_ViewBinding implements Unbinder {
  private FaceSettingActivity target;

  @UiThread
  public FaceSettingActivity_ViewBinding(FaceSettingActivity target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.btnRegister = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister2 = Utils.findRequiredView(source, R.id.btn_register2, "field 'btnRegister2'");
    target.testLayout = Utils.findRequiredView(source, R.id.test_layout, "field 'testLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvTip2 = null;
    target.btnRegister = null;
    target.btnRegister2 = null;
    target.testLayout = null;
  }
}
