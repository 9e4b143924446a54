/*
 * Copies a scene row's name text view and drag icon into the ViewHolder's fields, and nulls them
 * again on unbind; ButterKnife.bind in the ViewHolder constructor creates this binding.
 */
package com.belrebex.qoffice.biz.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.fonticon.FontIcon;

public class SceneSettingActivity$SceneAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SceneSettingActivity.SceneAdapter.ViewHolder target;

  @UiThread
  public SceneSettingActivity$SceneAdapter$ViewHolder_ViewBinding(
      SceneSettingActivity.SceneAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mFiDrag = Utils.findRequiredViewAsType(source, com.belrebex.haxc.R.id.fi_drag, "field 'mFiDrag'", FontIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneSettingActivity.SceneAdapter.ViewHolder target = this.target;
    // Unbind works only once, because target is cleared before the fields and a second call throws
    // instead of nulling them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mFiDrag = null;
  }
}
