/*
 * Binds each field of a meeting-room row holder to its child view in an inflated row, and clears
 * those fields again. The constructor looks up all thirteen views by id through ButterKnife's
 * Utils, which throws if a required view is missing or has the wrong type. The row layout must
 * therefore contain every id listed here. unbind nulls each field and drops the holder reference,
 * so a binder can be cleared only once.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.view.RoomListTable;

public class MeetingRoomListAdapter$RoomItemViewHlder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled in; set to null by unbind, and that null is how a second
     * unbind is detected.
     */
    private MeetingRoomListAdapter.RoomItemViewHlder target;

    @UiThread
    public MeetingRoomListAdapter$RoomItemViewHlder_ViewBinding(MeetingRoomListAdapter.RoomItemViewHlder target, View source) {
        this.target = target;

        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
        target.viewItem = Utils.findRequiredViewAsType(source, R.id.view_item, "field 'viewItem'", RelativeLayout.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
        target.suspendIcon = Utils.findRequiredView(source, R.id.suspend_icon, "field 'suspendIcon'");
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", FlowLayoutTagView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        // btn_layout is taken from the base module's R class rather than this app's, so the row
        // layout must include a view carrying that base id.
        target.btnLayout = Utils.findRequiredView(source, com.belrebex.base.R.id.btn_layout, "field 'btnLayout'");
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btnEdit'", TextView.class);
        target.btnSuspend = Utils.findRequiredViewAsType(source, R.id.btn_suspend, "field 'btnSuspend'", TextView.class);
        target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btnDel'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        // The field timeTable maps to the id time_layout2, so renaming either side means changing
        // this pairing.
        target.timeTable = Utils.findRequiredViewAsType(source, R.id.time_layout2, "field 'timeTable'", RoomListTable.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetingRoomListAdapter.RoomItemViewHlder target = this.target;
        // A second call fails loudly instead of doing nothing, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomNameTv = null;
        target.remarkTv = null;
        target.viewItem = null;
        target.itemLayout = null;
        target.suspendIcon = null;
        target.deviceList = null;
        target.locationTv = null;
        target.btnLayout = null;
        target.btnEdit = null;
        target.btnSuspend = null;
        target.btnDel = null;
        target.statusTv = null;
        target.timeTable = null;
    }
}
