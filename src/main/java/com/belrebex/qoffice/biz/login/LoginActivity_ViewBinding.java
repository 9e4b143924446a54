/*
 * Wires a LoginActivity to its inflated layout: the constructor finds each view by id in the given
 * root, stores it in the activity's fields, and attaches debounced click listeners that forward to
 * the activity's handler methods. Each clickable view is also kept in a field of this object, so
 * unbind can later detach its listener. Construction must happen on the UI thread after the layout
 * exists. unbind releases everything and may be called only once, because a second call finds the
 * activity reference cleared and throws.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.haxc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Target activity. It is non-null from construction until unbind, which sets it to null and
   * checks it to detect a repeated call.
   */
  private LoginActivity activity;

  /**点击登录屏幕其它区域*/
  private View loginContainerView;

  /**清除输入手机号*/
  private View mClearPhoneContentBtn;
  /**清除输入密码*/
  private View frameLayout;
  /**登录button*/
  private View submitButton;
  /**手机号登录button*/
  private View loginMobileView;
  /**
   * Holds the tv_cannot_login view, whose activity field is loginType, so unbind can remove its
   * listener.
   */
  private View loginTypeButton;

  /**记住密码区域View*/
  private View pswLayoutView;
  private View resetPasswordView;
  /**更多按钮View*/
  private View moreView;
  /**验证码图片*/
  private View checkCodeImageView;

  private View tvNewUserView;
  /**清空验证码*/
  private View clear_code_contentView;

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if the id is absent from source.
   * The typed variants also throw if the view has a different class. The quoted description names
   * the field or method in the error, so a layout missing any of these ids fails here rather than
   * later with a null field.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.activity = target;
    // Required view 'llLoginContainer' from field 'llLoginContainer' and method 'clickAll'.
    View loginContainer = Utils.findRequiredView(source, R.id.rlLoginContainer, "field 'llLoginContainer' and method 'clickAll'");
    target.llLoginContainer = loginContainer;
    loginContainerView = loginContainer;
    // ButterKnife's DebouncingOnClickListener ignores further taps until the UI thread re-enables
    // clicking, so a quick double tap calls the handler once.
    loginContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAll();
      }
    });

    target.slogan = Utils.findRequiredView(source, R.id.login_slogan, "field 'slogan'");
    target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleHeader = Utils.findRequiredViewAsType(source, R.id.title_userhead, "field 'mTitleHeader'", AvatarImageView.class);
    target.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_username, "field 'mTitleName'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.userhead, "field 'mUserIcon'", AvatarImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mNameView'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'mEtPhone'", PhoneEditText.class);
    // Required view 'mClearPhoneContentBtn' from field 'mClearPhoneContentBtn' and method 'onViewClicked'.
    View clearPhoneNumber = Utils.findRequiredView(source, R.id.clear_phone_number, "field 'mClearPhoneContentBtn' and method 'onViewClicked'");
    // castView checks that the view already found is an ImageView and throws otherwise. The uncast
    // View is kept in this object's mClearPhoneContentBtn so unbind can reach it.
    target.mClearPhoneContentBtn = Utils.castView(clearPhoneNumber, R.id.clear_phone_number, "field 'mClearPhoneContentBtn'", ImageView.class);
    mClearPhoneContentBtn = clearPhoneNumber;
    clearPhoneNumber.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The phone, password and check-code clear buttons all call onViewClicked with the tapped
        // view. That method must tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });

    target.mEtPasswd = Utils.findRequiredViewAsType(source, R.id.tvPasswd, "field 'mEtPasswd'", EditText.class);
    // Required view 'mClearPasswordContentBtn' from field 'mClearPasswordContentBtn' and method 'onViewClicked'.
    View clearPasswordContent = Utils.findRequiredView(source, R.id.clear_password_content, "field 'mClearPasswordContentBtn' and method 'onViewClicked'");
    target.mClearPasswordContentBtn = Utils.castView(clearPasswordContent, R.id.clear_password_content, "field 'mClearPasswordContentBtn'", ImageView.class);
    // The password clear button is stored in the field named frameLayout, and unbind releases it
    // under that name.
    frameLayout = clearPasswordContent;
    clearPasswordContent.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // Required view 'submit' from field 'submit' and method 'clickSubmit'.
    View ibSubmit = Utils.findRequiredView(source, R.id.ib_submit, "field 'submit' and method 'clickSubmit'");
    // The submit view must be a CustomizedButton, or castView throws. Its handler clickSubmit
    // takes no arguments.
    target.submit = Utils.castView(ibSubmit, R.id.ib_submit, "field 'submit'", CustomizedButton.class);
    submitButton = ibSubmit;
    ibSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSubmit();
      }
    });
    target.mRememberPasswordBtn = Utils.findRequiredViewAsType(source, R.id.remember_passwd, "field 'mRememberPasswordBtn'", TextView.class);
    // Required view 'mLoginMobile' from field 'mLoginMobile' and method 'mobileLogin'.
    View mobileLogin = Utils.findRequiredView(source, R.id.mobile_login, "field 'mLoginMobile' and method 'mobileLogin'");
    target.mLoginMobile = mobileLogin;
    loginMobileView = mobileLogin;
    mobileLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobileLogin();
      }
    });

    target.mLoginDivide = Utils.findRequiredView(source, R.id.login_divide, "field 'mLoginDivide'");
    // Required view 'loginType' from field 'loginType' and method 'clickNotLogin'.
    View tvCannotLogin = Utils.findRequiredView(source, R.id.tv_cannot_login, "field 'loginType' and method 'clickNotLogin'");
    target.loginType = Utils.castView(tvCannotLogin, R.id.tv_cannot_login, "field 'loginType'", TextView.class);
    loginTypeButton = tvCannotLogin;
    tvCannotLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotLogin();
      }
    });

    // Required view 'pswLayout' from field 'pswLayout' and method 'clickRemember'.
    View relativeLayoutBottom = Utils.findRequiredView(source, R.id.RelativeLayoutBottom, "field 'pswLayout' and method 'clickRemember'");
    // The RelativeLayoutBottom container becomes pswLayout. A tap anywhere on it calls
    // clickRemember, not only a tap on the remember_passwd text bound above.
    target.pswLayout = relativeLayoutBottom;
    pswLayoutView = relativeLayoutBottom;
    relativeLayoutBottom.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemember();
      }
    });

    // Required view 'resetPassword' from field 'resetPassword' and method 'resetPassword'.
    View resetPassword = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'resetPassword'");
    target.resetPassword = Utils.castView(resetPassword, R.id.reset_password, "field 'resetPassword'", TextView.class);
    resetPasswordView = resetPassword;
    resetPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });

    // Required view 'more' from field 'more' and method 'clickMore'.
    View more = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'clickMore'");
    target.more = Utils.castView(more, R.id.more, "field 'more'", TextView.class);
    moreView = more;
    more.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });

    // Required view 'loginTitleLayout' from field 'loginTitleLayout'.
    target.loginTitleLayout = Utils.findRequiredViewAsType(source, R.id.login_title_layout, "field 'loginTitleLayout'", RelativeLayout.class);

    target.editCheckCode = Utils.findRequiredViewAsType(source, R.id.edit_check_code, "field 'editCheckCode'", EditText.class);
    // Required view 'checkCodeImage' from field 'checkCodeImage' and method 'clickCheckCode'.
    View checkCodeImage = Utils.findRequiredView(source, R.id.check_code_image, "field 'checkCodeImage' and method 'clickCheckCode'");
    target.checkCodeImage = Utils.castView(checkCodeImage, R.id.check_code_image, "field 'checkCodeImage'", ImageView.class);
    checkCodeImageView = checkCodeImage;
    checkCodeImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckCode();
      }
    });

    target.checkcodeLayout = Utils.findRequiredViewAsType(source, R.id.checkcode_layout, "field 'checkcodeLayout'", RelativeLayout.class);
    // Required view 'tvNewUser' from field 'tvNewUser' and method 'clickNewUser'.
    View tvNewUser = Utils.findRequiredView(source, R.id.tv_new_user, "field 'tvNewUser' and method 'clickNewUser'");
    target.tvNewUser = Utils.castView(tvNewUser, R.id.tv_new_user, "field 'tvNewUser'", TextView.class);
    tvNewUserView = tvNewUser;
    tvNewUser.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewUser();
      }
    });

    // Required view 'clearCodeContent' from field 'clearCodeContent' and method 'onViewClicked'.
    View clearCodeContent = Utils.findRequiredView(source, R.id.clear_code_content, "field 'clearCodeContent' and method 'onViewClicked'");
    target.clearCodeContent = Utils.castView(clearCodeContent, R.id.clear_code_content, "field 'clearCodeContent'", ImageView.class);
    clear_code_contentView = clearCodeContent;
    clearCodeContent.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });


  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.activity;
    // A second unbind finds activity null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the resets below, so any later call trips the guard above.
    this.activity = null;

    // Nulls every activity field set in the constructor, so the activity no longer holds the bound
    // views after unbinding.
    target.llLoginContainer = null;
    target.slogan = null;
    target.mTitleLayout = null;
    target.mTitleHeader = null;
    target.mTitleName = null;
    target.mContentLayout = null;
    target.mUserIcon = null;
    target.mNameView = null;
    target.mEtPhone = null;
    target.mClearPhoneContentBtn = null;
    target.mEtPasswd = null;
    target.mClearPasswordContentBtn = null;
    target.submit = null;
    target.mRememberPasswordBtn = null;
    target.mLoginMobile = null;
    target.mLoginDivide = null;
    target.loginType = null;
    target.pswLayout = null;
    target.resetPassword = null;
    target.more = null;
    target.loginTitleLayout = null;
    target.editCheckCode = null;
    target.checkCodeImage = null;
    target.checkcodeLayout = null;
    target.tvNewUser = null;
    target.clearCodeContent = null;

    // The anonymous listeners capture target, so each one is detached before this object drops its
    // own reference to the view. Every stored view is non-null here, because the constructor
    // either set it or threw.
    loginContainerView.setOnClickListener(null);
    loginContainerView = null;

    mClearPhoneContentBtn.setOnClickListener(null);
    mClearPhoneContentBtn = null;
    frameLayout.setOnClickListener(null);
    frameLayout = null;
    submitButton.setOnClickListener(null);
    submitButton = null;
    loginMobileView.setOnClickListener(null);
    loginMobileView = null;
    loginTypeButton.setOnClickListener(null);
    loginTypeButton = null;
    pswLayoutView.setOnClickListener(null);
    pswLayoutView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    checkCodeImageView.setOnClickListener(null);
    checkCodeImageView = null;
    tvNewUserView.setOnClickListener(null);
    tvNewUserView = null;
    clear_code_contentView.setOnClickListener(null);
    clear_code_contentView = null;
  }
}
