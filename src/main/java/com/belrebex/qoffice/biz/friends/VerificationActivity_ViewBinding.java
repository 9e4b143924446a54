/*
 * Binds VerificationActivity's back, send, clear and message views into its fields, casting each
 * one to its field's type. Clicks on all four go to the single onClick, which tells them apart by
 * id. The lookups fail if a view is missing or has the wrong type. unbind nulls the fields and
 * removes the four listeners, and a second call throws.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * There is one field per clickable view, and each is kept only so unbind can detach that view's
   * listener.
   */
  private View viewBack;

  private View viewImgDelete;

  private View viewSendTv;

  private View viewMsgEt;

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // Each view is found once without a type so the listener can be set. It is then cast to the
    // field's type, so a wrong view type fails with the field name in the message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'sendTv' and method 'onClick'");
    target.sendTv = Utils.castView(view, R.id.send_tv, "field 'sendTv'", TextView.class);
    viewSendTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
    target.imgDelete = view;
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_et, "field 'msgEt' and method 'onClick'");
    target.msgEt = Utils.castView(view, R.id.msg_et, "field 'msgEt'", EditText.class);
    viewMsgEt = view;
    // The message field also gets a debouncing listener that forwards to onClick, where msg_et
    // reaches the default branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationActivity target = this.target;
    // A second unbind finds target already null and throws before it touches the view fields that
    // the first call cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.sendTv = null;
    target.imgDelete = null;
    target.msgEt = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSendTv.setOnClickListener(null);
    viewSendTv = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
    viewMsgEt.setOnClickListener(null);
    viewMsgEt = null;
  }
}
