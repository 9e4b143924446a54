/*
 * Binds the two switch rows of `PrivacySettingActivity` from a root view and clears them again in
 * `unbind`. A view missing from the layout or of the wrong type fails at binding time rather than
 * later.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.haxc.R;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  @UiThread
  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent or is not an `ItemMenuView`, and the
    // quoted field name appears in that error.
    target.orgInfoBtn = Utils.findRequiredViewAsType(source, R.id.org_info_btn, "field 'orgInfoBtn'", ItemMenuView.class);
    target.groupInfoBtn = Utils.findRequiredViewAsType(source, R.id.group_set, "field 'groupInfoBtn'", ItemMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // `unbind` may be called only once. A second call throws because `target` was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgInfoBtn = null;
    target.groupInfoBtn = null;
  }
}
