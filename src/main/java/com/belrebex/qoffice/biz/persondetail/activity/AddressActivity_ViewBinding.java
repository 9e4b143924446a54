/*
 * Binds AddressActivity's input field, counter text and save button to views in its layout and
 * sends save-button clicks to clickSave through a debouncing listener. unbind nulls those fields
 * and removes the listener, and throws if it is called again after the bindings have been cleared.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  /**
   * Retained so unbind can detach the click listener.
   */
  private View saveView;

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.content, "field 'mInputEt'", EditText.class);
    target.mTextLengthTips = Utils.findRequiredViewAsType(source, R.id.textnumbertips, "field 'mTextLengthTips'", TextView.class);
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.save, "field 'mSaveTv' and method 'clickSave'");
    target.mSaveTv = Utils.castView(view, com.belrebex.base.R.id.save, "field 'mSaveTv'", TextView.class);
    saveView = view;
    // Debouncing ignores rapid repeat taps, which keeps a single save click from starting two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEt = null;
    target.mTextLengthTips = null;
    target.mSaveTv = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
