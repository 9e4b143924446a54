/*
 * Reads the organisation id, the becomeAdmin flag and an optional room from the Intent, and fills
 * the form from the room when editing. On save it builds a RoomVo from the fields and hands it to
 * RoomEditPresenter. The presenter answers through the EditRoomView callbacks: the add and edit
 * callbacks post the EventRoom, set RESULT_OK and close the screen, and any message from the
 * presenter is shown as a toast.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zendarel.meetingroom.MeetingRoomEditContract;
import com.zendarel.meetingroom.RoomEditPresenter;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import de.greenrobot.event.EventBus;

/**
 * Adds a meeting room to an organisation or edits one. When the user is first to become the
 * rooms' admin (becomeAdmin), the add goes through RoomEditPresenter.verifyThenAdd. The other
 * room screens learn of the result through EventRoom (3 added, with setAdmin when the user became the admin;
 * 1 updated).
 */
public class AddRoomActivity extends SwipeBackActivity implements MeetingRoomEditContract.EditRoomView {

    EditText nameEt;
    EditText holdCountsEt;
    EditText locationEt;
    EditText equipmentsEt;
    EditText remarkEt;
    CheckBox approveCb;

    private RoomEditPresenter roomPresenter;
    private RoomVo room;
    private boolean becomeAdmin;

    /**
     * Passes the same arguments to startForAdd, so both entry points open the add form.
     */
    public static void startForResult(Activity activity, long orgId, boolean becomeAdmin, int requestCode) {
        startForAdd(activity, orgId, becomeAdmin, requestCode);
    }

    public static void startForAdd(Activity activity, long orgId, boolean becomeAdmin, int requestCode) {
        Intent intent = new Intent(activity, AddRoomActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("becomeAdmin", becomeAdmin);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No becomeAdmin extra is set here, so onCreate reads false for an edit.
     */
    public static void startForEdit(Activity activity, long orgId, RoomVo room, int requestCode) {
        Intent intent = new Intent(activity, AddRoomActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("room", room);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing orgId becomes 0. A null room means add mode, and save() checks that before it
        // looks at becomeAdmin.
        long orgId = getIntent().getLongExtra("orgId", 0);
        becomeAdmin = getIntent().getBooleanExtra("becomeAdmin", false);
        room = (RoomVo) getIntent().getSerializableExtra("room");
        roomPresenter = new RoomEditPresenter(this, orgId);
        nameEt = findViewById(R.id.name_et);
        holdCountsEt = findViewById(R.id.hold_counts_et);
        locationEt = findViewById(R.id.location_et);
        equipmentsEt = findViewById(R.id.equipments_et);
        remarkEt = findViewById(R.id.remark_et);
        approveCb = findViewById(R.id.approve_cb);
        if (room != null) {
            nameEt.setText(room.getName());
            // A count of 0 or less shows as an empty field, which matches save(): there an empty
            // field is stored as 0.
            holdCountsEt.setText(room.getHoldCounts() > 0 ? String.valueOf(room.getHoldCounts()) : "");
            locationEt.setText(room.getLocation());
            equipmentsEt.setText(room.getEquipments());
            remarkEt.setText(room.getRemark());
            approveCb.setChecked(room.isIfNeedApprove());
        }
        findViewById(R.id.save_tv).setOnClickListener(v -> save());
    }

    private void save() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.rooms_name_hint);
            return;
        }
        // When editing, the room object that was passed in is changed in place, so its id and any
        // fields not on this form go to editRoom unchanged.
        RoomVo vo = room == null ? new RoomVo() : room;
        vo.setName(name);
        String counts = holdCountsEt.getText().toString().trim();
        // For example, an input of " 12 " is trimmed and stored as 12, and an empty input stores
        // 0.
        vo.setHoldCounts(TextUtils.isEmpty(counts) ? 0 : Integer.parseInt(counts));
        vo.setLocation(locationEt.getText().toString().trim());
        vo.setEquipments(equipmentsEt.getText().toString().trim());
        vo.setRemark(remarkEt.getText().toString().trim());
        vo.setIfNeedApprove(approveCb.isChecked());
        // Edit takes priority over becomeAdmin. A passed-in room is always edited, and only a new
        // room with becomeAdmin set goes through verifyThenAdd.
        if (room != null) {
            roomPresenter.editRoom(vo);
        } else if (becomeAdmin) {
            roomPresenter.verifyThenAdd(vo);
        } else {
            roomPresenter.addRoom(vo);
        }
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onAddRoomt(RoomVo roomVo) {
        EventRoom event = new EventRoom(3, roomVo);
        // setAdmin passes becomeAdmin on to the listeners, so they can tell that the room was
        // added by a new admin.
        event.setAdmin = becomeAdmin;
        EventBus.getDefault().post(event);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onEditRoomt(RoomVo roomVo) {
        EventBus.getDefault().post(new EventRoom(1, roomVo));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        roomPresenter.onDestroy();
        super.onDestroy();
    }
}
