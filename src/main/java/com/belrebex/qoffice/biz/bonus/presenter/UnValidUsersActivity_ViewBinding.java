/*
 * Connects UnValidUsersActivity's listview field and back-button click to the views in its layout,
 * and undoes both in unbind.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class UnValidUsersActivity_ViewBinding implements Unbinder {
  private UnValidUsersActivity target;

  private View backView;

  @UiThread
  public UnValidUsersActivity_ViewBinding(UnValidUsersActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing, with a message naming the field or method.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, com.belrebex.haxc.R.id.back, "method 'onBack'");
    // Kept so unbind can remove the listener later.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnValidUsersActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;

    // Removing the listener drops the listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
