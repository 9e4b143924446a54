/*
 * Binds a MViewHolder's two half-hour marker views and its hour label from the given item view
 * when constructed. unbind then nulls those fields and releases the holder.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.haxc.R;

public class RoomListTimeTableView$MViewHolder_ViewBinding implements Unbinder {
  private RoomListTimeTableView.MViewHolder target;

  @UiThread
  public RoomListTimeTableView$MViewHolder_ViewBinding(RoomListTimeTableView.MViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife throws if the id is not found; the quoted field name is used in that error
    // message.
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.rightView = Utils.findRequiredView(source, R.id.right_view, "field 'rightView'");
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomListTimeTableView.MViewHolder target = this.target;
    // Unbinding is allowed once; a second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftView = null;
    target.rightView = null;
    target.timeTv = null;
  }
}
