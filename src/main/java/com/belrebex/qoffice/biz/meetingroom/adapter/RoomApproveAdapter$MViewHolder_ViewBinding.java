/*
 * Binds the three fields of an approval row holder to views by id and clears them on unbind. A
 * missing or mistyped view makes the constructor throw, and a second unbind throws because target
 * is already null.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;

public class RoomApproveAdapter$MViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null marks the bindings as already cleared.
     */
    private RoomApproveAdapter.MViewHolder target;

    @UiThread
    public RoomApproveAdapter$MViewHolder_ViewBinding(RoomApproveAdapter.MViewHolder target, View source) {
        this.target = target;

        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", FlowLayoutTagView.class);
        target.approveLayout = Utils.findRequiredViewAsType(source, R.id.approve_layout, "field 'approveLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomApproveAdapter.MViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomNameTv = null;
        target.deviceList = null;
        target.approveLayout = null;
    }
}
