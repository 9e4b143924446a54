/*
 * Assigns TabSettingActivity's recycleView from the layout by the recycle_view id, failing if that
 * view is missing or of the wrong type. unbind nulls it again and throws if called a second time.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class TabSettingActivity_ViewBinding implements Unbinder {
  private TabSettingActivity target;

  @UiThread
  public TabSettingActivity_ViewBinding(TabSettingActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
