/*
 * Connects SettingActivity to its inflated layout. The constructor finds each required view by id,
 * puts five of them into the activity's fields, and gives each row a click listener that calls an
 * activity method; unbind reverses both. Construction must come first, and unbind may run only
 * once, since a second call throws. Each listener captures the activity, so clearing the listeners
 * is what stops the views from holding the activity after unbind.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

/**
 * Butter Knife binding for SettingActivity: the three red dots and two rows as fields, and one click
 * handler for each settings row. Each clicked view is kept so its listener can be removed on unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the binding as already
   * cleared.
   */
  private SettingActivity target;
  /**
   * One field per clicked view, each held only until unbind clears its listener; the three red
   * dots have no field here because they get no listener.
   */
  private View settingFaqView;
  private View baseSettingLayoutView;
  private View securityLayoutView;
  private View privacySettingLayoutView;
  private View newMsgLayoutView;
  private View contactsSettingLayoutView;
  private View aboutLayoutView;
  private View messageSettingLayoutView;
  private View callSettingLayoutView;
  private View workbenchSettingLayoutView;
  private View inviteFriendView;
  private View logoutLayoutView;
  private View feedbackLayoutView;

  /**
   * Runs on the main thread with source as the root view to search. Every lookup uses
   * findRequiredView, so a layout missing any of these ids makes construction fail, and the quoted
   * description names the field or method in the error.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The red dots are only stored in the activity, with no cast and no listener, so they stay
    // plain Views.
    target.baseSettingRedDot = Utils.findRequiredView(source, R.id.base_setting_red_dot, "field 'baseSettingRedDot'");
    target.redDotView = Utils.findRequiredView(source, R.id.contacts_red_dot, "field 'redDotView'");
    target.appDotView = Utils.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
    // The FAQ row is both a field and a click target: the view is found once, cast to
    // RelativeLayout for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.setting_faq, "field 'settingFaq' and method 'lookTutorial'");
    target.settingFaq = Utils.castView(view, R.id.setting_faq, "field 'settingFaq'", RelativeLayout.class);
    settingFaqView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has moved past the
    // previous one, so a fast double tap calls lookTutorial once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookTutorial();
      }
    });
    // From here on, the rows are click targets only; each stores its view so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.base_setting_layout, "method 'goBaseSetting'");
    baseSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBaseSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.security_layout, "method 'goSafeSetting'");
    securityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSafeSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_setting_layout, "method 'goPrivacySetting'");
    privacySettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPrivacySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_msg_layout, "method 'goNewMsgSetting'");
    newMsgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNewMsgSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_setting_layout, "method 'goContactsSetting'");
    contactsSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goContactsSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'goAboutSetting'");
    aboutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAboutSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_setting_layout, "method 'goMessageSetting'");
    messageSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMessageSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_setting_layout, "method 'goCallSetting'");
    callSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCallSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.workbench_setting_layout, "method 'goWorkbenchSetting'");
    workbenchSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goWorkbenchSetting();
      }
    });
    // The invite row calls share rather than opening a settings screen.
    view = Utils.findRequiredView(source, R.id.invite_friend, "method 'share'");
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'goLogout'");
    logoutLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogout();
      }
    });
    // Like the FAQ row, the feedback row is also cast into a RelativeLayout field for the
    // activity.
    view = Utils.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout' and method 'goFeedback'");
    target.feedbackLayout = Utils.castView(view, R.id.feedback_layout, "field 'feedbackLayout'", RelativeLayout.class);
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFeedback();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so even if a later step throws, a repeated call
    // is still refused.
    this.target = null;

    // Nulling the activity's view fields lets it drop its references to the layout after unbind.
    target.baseSettingRedDot = null;
    target.redDotView = null;
    target.appDotView = null;
    target.settingFaq = null;
    target.feedbackLayout = null;

    // Removing each listener breaks the chain from view to anonymous listener to activity; nulling
    // the field then lets this binding drop the view.
    settingFaqView.setOnClickListener(null);
    settingFaqView = null;
    baseSettingLayoutView.setOnClickListener(null);
    baseSettingLayoutView = null;
    securityLayoutView.setOnClickListener(null);
    securityLayoutView = null;
    privacySettingLayoutView.setOnClickListener(null);
    privacySettingLayoutView = null;
    newMsgLayoutView.setOnClickListener(null);
    newMsgLayoutView = null;
    contactsSettingLayoutView.setOnClickListener(null);
    contactsSettingLayoutView = null;
    aboutLayoutView.setOnClickListener(null);
    aboutLayoutView = null;
    messageSettingLayoutView.setOnClickListener(null);
    messageSettingLayoutView = null;
    callSettingLayoutView.setOnClickListener(null);
    callSettingLayoutView = null;
    workbenchSettingLayoutView.setOnClickListener(null);
    workbenchSettingLayoutView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    logoutLayoutView.setOnClickListener(null);
    logoutLayoutView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
  }
}
