/*
 * Connects VisitorAddOREditAddressActivity's annotated fields and save handler to the views in its
 * layout, and undoes that wiring in unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It sends save-button clicks through a debouncing listener to
 * onViewClicked and keeps the save view so unbind can detach that listener.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.LimitEditText;
import com.belrebex.haxc.R;

public class VisitorAddOREditAddressActivity_ViewBinding implements Unbinder {
  private VisitorAddOREditAddressActivity target;

  /**
   * Held only so unbind can clear the click listener set on it.
   */
  private View saveView;

  @UiThread
  public VisitorAddOREditAddressActivity_ViewBinding(final VisitorAddOREditAddressActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout lacks the id; the text names both the field
    // and the handler that depend on the view.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", TextView.class);
    saveView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending,
    // which limits double saves from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", LimitEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitorAddOREditAddressActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBtn = null;
    target.titleTv = null;
    target.contentEt = null;

    // Removing the listener drops the inner class's reference to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
