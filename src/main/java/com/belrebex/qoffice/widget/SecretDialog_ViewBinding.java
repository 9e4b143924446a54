/*
 * Connects SecretDialog's four clickable views to its methods and can later disconnect them. The
 * constructor finds each required view by id under the given source. It attaches a debouncing
 * click listener that forwards to confirm, confirm1 or close; the close button and the background
 * both forward to close. Each view is kept in a field so unbind can clear its listener. unbind may
 * be called only once.
 */
package com.belrebex.qoffice.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SecretDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private SecretDialog target;

  private View confirmView;
  private View confirm1View;
  private View closeView;
  private View dialogBgView;

  @UiThread
  public SecretDialog_ViewBinding(final SecretDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the target method, so a failure to find the view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.security1, "method 'confirm'");
    confirmView = view;
    // The debouncing listener filters out rapid repeat clicks, so one quick double tap does not
    // run confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.security2, "method 'confirm1'");
    confirm1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm1();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'close'");
    dialogBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call fails fast instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener releases the reference that each listener holds to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    confirm1View.setOnClickListener(null);
    confirm1View = null;
    closeView.setOnClickListener(null);
    closeView = null;
    dialogBgView.setOnClickListener(null);
    dialogBgView = null;
  }
}
