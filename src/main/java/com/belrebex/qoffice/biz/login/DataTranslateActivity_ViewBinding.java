/*
 * Binds DataTranslateActivity's two TextView fields and routes clicks on the save_btn view to
 * onViewClicked. Each lookup fails at once when an id is missing or the view has the wrong type.
 * The save view is kept in a field so that unbind can remove its listener. unbind also nulls the
 * bound fields and throws IllegalStateException if the bindings were already cleared.
 */
package com.belrebex.qoffice.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class DataTranslateActivity_ViewBinding implements Unbinder {
  private DataTranslateActivity activity;

  private View saveButton;

  @UiThread
  public DataTranslateActivity_ViewBinding(final DataTranslateActivity target, View source) {
    this.activity = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.inputPhoneText3 = Utils.findRequiredViewAsType(source, R.id.input_phone_text3, "field 'inputPhoneText3'", TextView.class);
    saveButton = Utils.findRequiredView(source, R.id.save_btn, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, which keeps a double
    // tap from starting two migration requests.
    saveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DataTranslateActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.content = null;
    target.inputPhoneText3 = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
