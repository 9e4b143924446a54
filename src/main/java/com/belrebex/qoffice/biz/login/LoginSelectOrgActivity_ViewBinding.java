/*
 * Binds LoginSelectOrgActivity's list, title bar and right-hand text to its layout, and routes
 * taps on the right text and the back view to onViewClicked and onBackClick through debounced
 * listeners. Ids come from both the base and haxc R classes, and any id missing from the layout
 * makes construction throw. unbind clears the fields and listeners once and throws on a second
 * call.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.TitleTopBar;

public class LoginSelectOrgActivity_ViewBinding implements Unbinder {
  private LoginSelectOrgActivity activity;

  private View rightView;
  /**
   * The back view has no field on the activity. This field is the only handle unbind has for
   * removing its listener.
   */
  private View backView;


  @UiThread
  public LoginSelectOrgActivity_ViewBinding(final LoginSelectOrgActivity target, View source) {
    this.activity = target;
    // Required view 'selectList' from field 'selectList'.
    target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
    // Required view 'selectTitle' from field 'selectTitle'.
    target.selectTitle =  Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.select_title, "field 'selectTitle'", TitleTopBar.class);
    // Required view 'right' from field 'right' and method 'onViewClicked'.
    View right = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(right, R.id.right, "field 'right'", TextView.class);
    rightView = right;
    right.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    View view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginSelectOrgActivity target = this.activity;
    // Repeated unbind calls throw here, because the reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.selectList = null;
    target.selectTitle = null;
    target.right = null;

    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
