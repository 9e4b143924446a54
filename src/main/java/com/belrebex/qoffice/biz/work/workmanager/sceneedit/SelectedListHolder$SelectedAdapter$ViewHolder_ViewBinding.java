/*
 * Wires the four views of one selected-card row: the delete icon, the name, the drag handle and
 * the divider. The two icons come from the app's R, while the name and divider come from the base
 * module's R. All four are set back to null in unbind.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.haxc.R;

public class SelectedListHolder$SelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectedListHolder.SelectedAdapter.ViewHolder target;

  @UiThread
  public SelectedListHolder$SelectedAdapter$ViewHolder_ViewBinding(SelectedListHolder.SelectedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup throws if its id is missing or the view has a different class. That is why
    // the item layout must hold every id listed here.
    target.mFiDelete = Utils.findRequiredViewAsType(source, R.id.fi_delete, "field 'mFiDelete'", FontIcon.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mFiDrag = Utils.findRequiredViewAsType(source, R.id.fi_drag, "field 'mFiDrag'", FontIcon.class);
    // The divider uses findRequiredView rather than findRequiredViewAsType, so it is only checked
    // for presence and any View class is accepted.
    target.mDivider = Utils.findRequiredView(source, com.belrebex.base.R.id.view_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedListHolder.SelectedAdapter.ViewHolder target = this.target;
    // Only the first call to unbind proceeds; any later call throws because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFiDelete = null;
    target.mTvName = null;
    target.mFiDrag = null;
    target.mDivider = null;
  }
}
