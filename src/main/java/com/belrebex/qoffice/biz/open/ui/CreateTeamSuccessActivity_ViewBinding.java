/*
 * Binds the message text view of CreateTeamSuccessActivity and wires its manage and authorize
 * buttons to goManage and goAuth. The button views are kept so that unbind can detach their
 * listeners.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class CreateTeamSuccessActivity_ViewBinding implements Unbinder {
  private CreateTeamSuccessActivity target;

  private View viewManage;

  private View viewAuth;

  @UiThread
  public CreateTeamSuccessActivity_ViewBinding(final CreateTeamSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.create_success_text, "field 'text'", TextView.class);
    // Taps go through DebouncingOnClickListener, so quick repeated taps do not start the next
    // screen twice.
    view = Utils.findRequiredView(source, R.id.btn_manage, "method 'goManage'");
    viewManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auth, "method 'goAuth'");
    viewAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAuth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTeamSuccessActivity target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    // The listeners reference the activity through target, so they are detached before the views
    // are dropped.
    viewManage.setOnClickListener(null);
    viewManage = null;
    viewAuth.setOnClickListener(null);
    viewAuth = null;
  }
}
