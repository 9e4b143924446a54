/*
 * Attaches click handlers for CircleAdminActivity's four menu views. Each required view is looked
 * up in source, kept in a field, and given a debouncing listener that forwards to the matching
 * activity method. unbind detaches all four listeners and drops the references; no widget fields
 * are bound.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class CircleAdminActivity_ViewBinding implements Unbinder {
  private CircleAdminActivity target;

  private View addWordView;

  private View forbiddenUserView;

  private View circleRestrictView;

  private View backView;

  @UiThread
  public CircleAdminActivity_ViewBinding(final CircleAdminActivity target, View source) {
    this.target = target;

    View view;
    // Throws if add_word_layout is missing from source; the quoted text names the target method in
    // that error.
    view = Utils.findRequiredView(source, R.id.add_word_layout, "method 'clickAddWord'");
    addWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.forbidden_user_layout, "method 'clickForbidden'");
    forbiddenUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickForbidden();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_restrict_layout, "method 'clickRestrict'");
    circleRestrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRestrict();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy of target is kept because there are no target fields to clear; a second unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners keeps them from holding the activity after unbind.
    addWordView.setOnClickListener(null);
    addWordView = null;
    forbiddenUserView.setOnClickListener(null);
    forbiddenUserView = null;
    circleRestrictView.setOnClickListener(null);
    circleRestrictView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
