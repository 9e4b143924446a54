/*
 * Binds rowLayout1 and rowLayout2 from the source view when constructed, and nulls both in unbind.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class RoomListTimeTableView_ViewBinding implements Unbinder {
  private RoomListTimeTableView target;

  @UiThread
  public RoomListTimeTableView_ViewBinding(RoomListTimeTableView target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view is not a LinearLayout.
    target.rowLayout1 = Utils.findRequiredViewAsType(source, R.id.row_layout1, "field 'rowLayout1'", LinearLayout.class);
    target.rowLayout2 = Utils.findRequiredViewAsType(source, R.id.row_layout2, "field 'rowLayout2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomListTimeTableView target = this.target;
    // A second unbind throws rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowLayout1 = null;
    target.rowLayout2 = null;
  }
}
