/*
 * Binds the verification screen's title bar, code input and send button to the activity's fields
 * after the base class binding has run, and clears them again on unbind.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.widget.VerificationCodeInputView;

public class EnterVerificationCodeActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private EnterVerificationCodeActivity activity;

  @UiThread
  public EnterVerificationCodeActivity_ViewBinding(EnterVerificationCodeActivity target,
      View source) {
    super(target, source);

    this.activity = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleTopBar.class);
    target.vciv_code = Utils.findRequiredViewAsType(source, R.id.vciv_code, "field 'vciv_code'", VerificationCodeInputView.class);
    target.mSendNumberBtn = Utils.findRequiredViewAsType(source, R.id.send_number_btn, "field 'mSendNumberBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterVerificationCodeActivity target = this.activity;
    // Unbinding a second time throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mTitleBar = null;
    target.vciv_code = null;
    target.mSendNumberBtn = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
