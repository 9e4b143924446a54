/*
 * Wires AboutActivity's views and click handlers by id. The constructor fills three view fields
 * and gives five rows listeners that call the matching activity methods. It keeps each clicked
 * view so unbind can remove its listener, then unbind clears the activity's fields and its own. If
 * an id is missing from the layout, the lookup throws an exception naming the field or method.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * One field per clickable row, kept only so unbind can detach its listener.
   */
  private View welcomeView;

  private View newFeatureView;

  private View upgradeView;

  private View serviceAgreementView;

  private View personalAgreementView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.appDotView = Utils.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
    target.image = Utils.findRequiredViewAsType(source, R.id.img_youban, "field 'image'", AvatarImageView.class);
    view = Utils.findRequiredView(source, R.id.welcome_layout, "method 'goWelcome'");
    welcomeView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap starts GuideActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goWelcome();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_feature_layout, "method 'goNewFeature'");
    newFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNewFeature();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upgrade();
      }
    });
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
    AboutActivity target = this.target;
    // A second unbind throws instead of running on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.tvAppName = null;
    target.appDotView = null;
    target.image = null;

    // Each listener is removed before its reference is dropped; once a field is null, its view can
    // no longer be reached.
    welcomeView.setOnClickListener(null);
    welcomeView = null;
    newFeatureView.setOnClickListener(null);
    newFeatureView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    personalAgreementView.setOnClickListener(null);
    personalAgreementView = null;
  }
}
