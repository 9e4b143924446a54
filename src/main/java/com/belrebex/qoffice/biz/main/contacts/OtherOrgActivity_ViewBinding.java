/*
 * Binds OtherOrgActivity's orgLayout field to the org_layout view in the given source on
 * construction, and unbind sets it back to null. unbind may run only once, because a second call
 * throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.main.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class OtherOrgActivity_ViewBinding implements Unbinder {
  private OtherOrgActivity target;

  @UiThread
  public OtherOrgActivity_ViewBinding(OtherOrgActivity target, View source) {
    this.target = target;

    target.orgLayout = Utils.findRequiredViewAsType(source, R.id.org_layout, "field 'orgLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherOrgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail the check above.
    this.target = null;

    target.orgLayout = null;
  }
}
