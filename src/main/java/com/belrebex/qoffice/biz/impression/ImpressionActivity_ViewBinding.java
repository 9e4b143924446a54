/*
 * Connects ImpressionActivity's impressionList field to the LabelView with id impression_list
 * under the given root view, and clears the field again on unbind.
 */
package com.belrebex.qoffice.biz.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ImpressionActivity_ViewBinding implements Unbinder {
  private ImpressionActivity target;

  @UiThread
  public ImpressionActivity_ViewBinding(ImpressionActivity target, View source) {
    this.target = target;

    target.impressionList = Utils.findRequiredViewAsType(source, R.id.impression_list, "field 'impressionList'", LabelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpressionActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.impressionList = null;
  }
}
