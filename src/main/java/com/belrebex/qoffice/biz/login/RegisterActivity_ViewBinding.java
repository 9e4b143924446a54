/*
 * Wires RegisterActivity's views and click handlers from an inflated source view and later tears
 * them down. The constructor first lets CodeBaseActivity_ViewBinding bind the inherited members.
 * It then looks up each view by id and stores it in the activity's package-visible field. For the
 * four clickable views it installs a debouncing listener that forwards to complete or
 * onViewClicked. unbind clears this class's fields and listeners before calling super.unbind, and
 * a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.haxc.R;

public class RegisterActivity_ViewBinding extends CodeBaseActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * Each clickable view is kept here so unbind can still remove its listener after the activity's
   * field has been set to null.
   */
  private View viewNextStep;

  private View viewRememberPrivacy;

  private View viewServiceAgreement;

  private View viewPersonalAgreement;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type, so a layout change breaks binding at once instead of leaving a null field.
    target.mPasswordFirst = Utils.findRequiredViewAsType(source, R.id.register_passwod_1, "field 'mPasswordFirst'", EditText.class);
    target.mPasswordSecond = Utils.findRequiredViewAsType(source, R.id.register_passwod_2, "field 'mPasswordSecond'", EditText.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'mUserNameView'", EditText.class);
    target.passwordLayout = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordLayout'");
    target.devide1 = Utils.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
    target.devide2 = Utils.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_password, "field 'mDisplayView'", SwitchButton.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    // The submit id comes from the base module's R, unlike most ids here; the description string
    // names both the field and complete for error messages.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.next_step, "field 'mSubmitView' and method 'complete'");
    target.mSubmitView = Utils.castView(view, com.belrebex.base.R.id.next_step, "field 'mSubmitView'", CustomizedButton.class);
    viewNextStep = view;
    // DebouncingOnClickListener ignores clicks on any bound view until a posted reset runs on the
    // main thread, so repeated taps that land before that reset are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
    target.mDivideView = Utils.findRequiredView(source, R.id.divider, "field 'mDivideView'");
    target.redPasswordHintTv = Utils.findRequiredViewAsType(source, R.id.red_password_hint_tv, "field 'redPasswordHintTv'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    // All three privacy views forward to onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.remember_privacy, "field 'rememberPrivacy' and method 'onViewClicked'");
    target.rememberPrivacy = Utils.castView(view, R.id.remember_privacy, "field 'rememberPrivacy'", FontIcon.class);
    viewRememberPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_agreement, "field 'serviceAgreement' and method 'onViewClicked'");
    target.serviceAgreement = Utils.castView(view, R.id.service_agreement, "field 'serviceAgreement'", TextView.class);
    viewServiceAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_agreement, "field 'personalAgreement' and method 'onViewClicked'");
    target.personalAgreement = Utils.castView(view, R.id.personal_agreement, "field 'personalAgreement'", TextView.class);
    viewPersonalAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacy_layout, "field 'privacyLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordFirst = null;
    target.mPasswordSecond = null;
    target.mUserNameView = null;
    target.passwordLayout = null;
    target.devide1 = null;
    target.devide2 = null;
    target.mDisplayView = null;
    target.mTitleView = null;
    target.mSubmitView = null;
    target.mDivideView = null;
    target.redPasswordHintTv = null;
    target.moreLayout = null;
    target.rememberPrivacy = null;
    target.serviceAgreement = null;
    target.personalAgreement = null;
    target.privacyLayout = null;
    target.topLayout = null;

    // Listeners are removed after the activity's fields are cleared; the views held in this class
    // are separate references and are still available here.
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewRememberPrivacy.setOnClickListener(null);
    viewRememberPrivacy = null;
    viewServiceAgreement.setOnClickListener(null);
    viewServiceAgreement = null;
    viewPersonalAgreement.setOnClickListener(null);
    viewPersonalAgreement = null;

    // Called last, so the base binding clears the inherited members after this class's own.
    super.unbind();
  }
}
