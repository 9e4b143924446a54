/*
 * Binds NewSinFragment.rootView to the view with id root_view under the given source view, and
 * fails when that view is missing or is not a LinearLayout. unbind clears the field and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class NewSinFragment_ViewBinding implements Unbinder {
  private NewSinFragment target;

  @UiThread
  public NewSinFragment_ViewBinding(NewSinFragment target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
