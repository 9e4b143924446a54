/*
 * Looks up the name, edit, delete and divider views of a device row holder, and clears them all on
 * unbind. Unbind nulls the target first, so calling it twice throws.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class ManagerDevicesAdapter$NotAddViewHolder_ViewBinding implements Unbinder {
  private ManagerDevicesAdapter.NotAddViewHolder target;

  @UiThread
  public ManagerDevicesAdapter$NotAddViewHolder_ViewBinding(
      ManagerDevicesAdapter.NotAddViewHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.editTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'editTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    // The divider is fetched as a plain View with no cast. Its id comes from the base module's
    // resources, unlike the three text views.
    target.lineView = Utils.findRequiredView(source, com.belrebex.base.R.id.line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerDevicesAdapter.NotAddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.editTv = null;
    target.deleteTv = null;
    target.lineView = null;
  }
}
