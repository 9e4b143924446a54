/*
 * Connects StringTwoPicker's annotated view fields and click methods to the views under source,
 * and undoes that in unbind. The constructor looks up each required id and fails with an exception
 * naming the field if a view is missing or has the wrong type. Clicks on the confirm and cancel
 * texts go through debouncing listeners to confirm() and cancel().
 */
package com.belrebex.base.core.widget.timepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class StringTwoPicker_ViewBinding implements Unbinder {
  private StringTwoPicker target;

  /**
   * Kept only so that unbind can detach the click listeners set in the constructor.
   */
  private View confirmView;

  private View cancelView;

  @UiThread
  public StringTwoPicker_ViewBinding(final StringTwoPicker target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.picker1View = Utils.findRequiredViewAsType(source, R.id.picker1_view, "field 'picker1View'", PickerView.class);
    target.picker2View = Utils.findRequiredViewAsType(source, R.id.picker2_view, "field 'picker2View'", PickerView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'confirm'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'cancel'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StringTwoPicker target = this.target;
    // Clearing target first makes unbind single-use, so a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.picker1View = null;
    target.picker2View = null;
    target.confirmTv = null;
    target.cancelTv = null;

    // Removing the listeners drops their references to target, so the picker is no longer
    // reachable through these views.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
