/*
 * Binds the one clickable add-entry layout of the device list's header holder by id, and nulls it
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ManagerDevicesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ManagerDevicesAdapter.HeaderViewHolder target;

  @UiThread
  public ManagerDevicesAdapter$HeaderViewHolder_ViewBinding(
      ManagerDevicesAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // The id comes from the base module's resources, so the header layout must contain that id or
    // this lookup throws.
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerDevicesAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLayout = null;
  }
}
