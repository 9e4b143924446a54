/*
 * Connects SingleBoxActivity's title field to its view and sends clicks on the chat_detail_right
 * view to onViewClicked through a debouncing listener. unbind nulls the field and removes the
 * listener, and a second unbind throws.
 */
package com.belrebex.qoffice.biz.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class SingleBoxActivity_ViewBinding implements Unbinder {
  private SingleBoxActivity target;

  private View chatDetailRightView;

  @UiThread
  public SingleBoxActivity_ViewBinding(final SingleBoxActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The view is kept in a field so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.chat_detail_right, "method 'onViewClicked'");
    chatDetailRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Removing the listener drops the reference to target that it holds.
    chatDetailRightView.setOnClickListener(null);
    chatDetailRightView = null;
  }
}
