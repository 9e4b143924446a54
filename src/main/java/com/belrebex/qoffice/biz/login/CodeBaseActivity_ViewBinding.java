/*
 * Connects CodeBaseActivity's four @BindView fields to views in an inflated layout, and clears
 * them again later. The constructor looks each view up by id. findRequiredViewAsType throws if an
 * id is missing or the view has a different type, and its message names the field. unbind nulls
 * the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class CodeBaseActivity_ViewBinding implements Unbinder {
  private CodeBaseActivity activity;

  @UiThread
  public CodeBaseActivity_ViewBinding(CodeBaseActivity target, View source) {
    this.activity = target;

    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.register_checkcode, "field 'mCodeView'", EditText.class);
    target.mCanNotGetText = Utils.findRequiredViewAsType(source, R.id.can_not_get_text, "field 'mCanNotGetText'", TextView.class);
    target.mCodeMessage = Utils.findRequiredViewAsType(source, R.id.code_message, "field 'mCodeMessage'", TextView.class);
    target.mPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumberView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeBaseActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mCodeView = null;
    target.mCanNotGetText = null;
    target.mCodeMessage = null;
    target.mPhoneNumberView = null;
  }
}
