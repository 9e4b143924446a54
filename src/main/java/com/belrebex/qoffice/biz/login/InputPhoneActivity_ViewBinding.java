/*
 * Connects InputPhoneActivity's eight view fields to the inflated layout. It routes clicks on the
 * next-step button and the two agreement links to next(), clickService() and clickPerson(). Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind nulls every
 * bound field in the activity, and a binding can be unbound only once.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.haxc.R;

/**
 * Implements Unbinder directly rather than extending a base binding, so it binds every field
 * itself and unbind makes no super call.
 */
public class InputPhoneActivity_ViewBinding implements Unbinder {
  private InputPhoneActivity target;

  private View nextStepView;

  private View serviceAgreementView;

  private View personalAgreementView;

  @UiThread
  public InputPhoneActivity_ViewBinding(final InputPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title'", TitleTopBar.class);
    // next_step is bound as a plain View, so one lookup serves both the mNextView field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextView' and method 'next'");
    target.mNextView = view;
    nextStepView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap does not run next()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mPhoneView'", PhoneEditText.class);
    target.mClearView = Utils.findRequiredView(source, R.id.clear_phone_number, "field 'mClearView'");
    target.inputPhoneText1 = Utils.findRequiredViewAsType(source, R.id.input_phone_text1, "field 'inputPhoneText1'", TextView.class);
    target.inputPhoneText2 = Utils.findRequiredViewAsType(source, R.id.input_phone_text2, "field 'inputPhoneText2'", LinearLayout.class);
    target.inputPhoneText3 = Utils.findRequiredViewAsType(source, R.id.input_phone_text3, "field 'inputPhoneText3'", TextView.class);
    target.inputPhoneText4 = Utils.findRequiredViewAsType(source, R.id.input_phone_text4, "field 'inputPhoneText4'", TextView.class);
    // The agreement views have no activity field; only this binding holds them, for listener
    // removal in unbind.
    view = Utils.findRequiredView(source, R.id.service_agreement, "method 'clickService'");
    serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickService();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_agreement, "method 'clickPerson'");
    personalAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPerson();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.mNextView = null;
    target.mPhoneView = null;
    target.mClearView = null;
    target.inputPhoneText1 = null;
    target.inputPhoneText2 = null;
    target.inputPhoneText3 = null;
    target.inputPhoneText4 = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    personalAgreementView.setOnClickListener(null);
    personalAgreementView = null;
  }
}
