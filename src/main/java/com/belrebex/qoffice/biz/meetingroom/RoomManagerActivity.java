/*
 * Lists an organisation's meeting rooms for management: add, edit, enable, suspend with a reason,
 * and delete. Adapter callbacks pass user actions to RoomManagePresenter, and the presenter
 * replies through the MeetingRoomListView methods, which change the adapter's list and post
 * EventRoom events. The activity is itself registered on EventBus, so the events it posts also
 * reach its own onEventMainThread, as do events from other screens. Registration happens in
 * onCreate and is undone in onDestroy together with presenter.onDestroy. Paging comes from
 * AutoLoadRecyclerView calling onLoadMore.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.zendarel.util.CollectionUtils;
import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.zendarel.meetingroom.MeetingRoomListContract;
import com.zendarel.meetingroom.RoomManagePresenter;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.haxc.R;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.qoffice.biz.meetingroom.adapter.MeetingRoomListAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.DisableInfoVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomManagerActivity extends SwipeBackActivity implements MeetingRoomListContract.MeetingRoomListView,
        AutoLoadRecyclerView.LoadMoreListener, MeetingRoomListAdapter.RoomListListener {
    private MeetingRoomListAdapter adapter;
    /**
     * Starting list handed to the adapter; after that the code reads and changes rooms through
     * adapter.getRooms().
     */
    private List<RoomVo> rooms = new ArrayList<>();
    private long orgId;
    private RoomManagePresenter presenter;
    /**
     * Kept as a field so that suspendRoom can dismiss the dialog after the user confirms.
     */
    private ConfirmDialog reasonDialog;

    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @BindView(R.id.room_list)
    AutoLoadRecyclerView roomList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // When the intent carries no orgId, the current organisation of the signed-in account is
        // used.
        orgId = getIntent().getLongExtra("orgId", AccountManager2.getInstance().getCurrentOrgId());

        presenter = new RoomManagePresenter(this, orgId);
        initBackButton();
        adapter = new MeetingRoomListAdapter(this, rooms, this, 2);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(adapter);
        roomList.setLoadMoreListener(this);
        loadRooms();
    }

    private void loadRooms() {
        // Passes the id returned by adapter.getLastRoomId(), so each request depends on the rows
        // the adapter already holds; the answer arrives in onGetRoomList.
        presenter.loadRoomList(-1, adapter.getLastRoomId(), 0);
    }

    @Override
    public void onAdd() {
        AddRoomActivity.startForAdd(this, orgId, false, 1000);
    }

    @Override
    public void onOpen(RoomVo room) {
        // Enabling is sent at once, whereas suspending first asks for a reason through
        // showSuspendDialog.
        presenter.enableRoom(room.getOrgId(), room.getRoomId());
    }

    @Override
    public void onSuspend(RoomVo room) {
        showSuspendDialog(room);
    }

    @Override
    public void onClickItem(RoomVo room) {
    }

    @Override
    public void onClickMeetingRoom(RoomVo roomVo) {

    }

    @Override
    public void onClickEdit(RoomVo room) {
        AddRoomActivity.startForEdit(this, orgId, room, 1001);
    }

    @Override
    public void onClickSuspendItem(RoomVo roomVo) {
        MeetingRoomUtils.showSuspendDialog(this, roomVo);
    }

    @Override
    public void onClickDel(RoomVo room) {
        final RoomVo vo = room;
        // The tracking event is sent just before the delete request, and only if the user
        // confirms.
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                LinkHandler.sendMessage(TrackEvents.DELETE_MEETING_ROOM);
                presenter.deleteRoom(vo);
            }
        });
        dialog.setTitleAndContent("", getString(R.string.meeting_room_del_room_title));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onLoadMore() {
        // Loads another page only when more than 15 items are shown; with 10 rooms, for example,
        // scrolling to the end sends no request.
        if (adapter.getItemCount() > 15) {
            loadRooms();
        }
    }

    /**
     * Builds a dialog with one input capped at 32 characters. Confirming passes the input to
     * suspendRoom, cancelling hides the keyboard, and showing the dialog opens the keyboard.
     */
    private void showSuspendDialog(RoomVo roomVo) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edittext_layout, null);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        editText.setHint(R.string.meeting_room_suspend_reason_hint);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        title.setText(R.string.meeting_room_suspend_reason_dialog_tip);
        title.setVisibility(View.VISIBLE);

        reasonDialog = new ConfirmDialog(RoomManagerActivity.this, () -> {
            suspendRoom(editText, roomVo);
        });
        reasonDialog.setTitleText(getString(R.string.meeting_room_suspend_reason_dialog));
        reasonDialog.setShowCancel(true);
        reasonDialog.setCustomView(view);
        reasonDialog.setCancelListener(new ConfirmDialog.DialogCallback() {
            @Override
            public void onCancel() {
                DensityUtils.hideKeyboard(RoomManagerActivity.this, editText);
            }
        });
        reasonDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DensityUtils.showKeyboard(RoomManagerActivity.this, editText);
            }
        });
        reasonDialog.show();

    }

    /**
     * The trimmed reason can be empty. The RoomVo passed in is marked disabled and given the
     * current user's id and name before the presenter is called, so it changes even if the request
     * later fails.
     */
    private void suspendRoom(EditText editText, RoomVo roomVo) {
        String reason = editText.getText().toString().trim();
        DisableInfoVo disableInfoVo = new DisableInfoVo();
        disableInfoVo.setUid(AccountManager2.getInstance().getUserId());
        disableInfoVo.setName(AccountManager2.getInstance().getUserName());
        disableInfoVo.setReason(reason);

        roomVo.setDisableInfo(disableInfoVo);
        roomVo.setIsDisabled(true);
        presenter.disableRoom(roomVo);
        DensityUtils.hideKeyboard(this, editText);
        reasonDialog.dismiss();
    }

    @Override
    public void onGetRoomList(int total, List<RoomVo> roomList, boolean isChild) {
        if (isChild) {
            List<RoomVo> tempList = adapter.getRooms();
            tempList.addAll(roomList);
            adapter.setRooms(tempList);
            this.roomList.setLoading(false);
        } else {
            adapter.setRooms(roomList);
        }
    }


    @Override
    public void onGetReservationList(List<BookRoomVo> bookRoomVos, boolean isChild) {

    }

    @Override
    public void onGetApproveList(List<BookingApproval> bookingApprovals) {

    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void onEnableMeetingRoom(long roomId) {
        showToastRes(R.string.meeting_room_open_success);
        updateRoomDisabled(roomId, false);
    }

    @Override
    public void onDisableMeetingRoom(RoomVo roomVo) {
        showToastRes(R.string.meeting_room_suspend_success);
        refreshRoom(roomVo);
    }

    /**
     * Changes only the first room whose id matches, then posts a type 1 event for it. When the
     * list is empty, nothing is changed, posted or re-sorted.
     */
    private void updateRoomDisabled(long roomId, boolean disabled) {
        List<RoomVo> roomVos = adapter.getRooms();

        if (CollectionUtils.isNotEmpty(roomVos)) {
            // 筛选出来会变化的那条数据
            for (RoomVo roomVo : roomVos) {
                if (roomVo.getRoomId() == roomId) {
                    roomVo.setIsDisabled(disabled);
                    // 通知房间更新
                    postRoomEvent(1, roomVo);
                    break;
                }
            }
            MeetingRoomUtils.sortRooms(adapter.getRooms());
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Posts the presenter's RoomVo rather than the list entry; the list entry is replaced by it
     * when the event comes back in onEventMainThread case 1.
     */
    private void refreshRoom(RoomVo room) {
        long roomId = room.getRoomId();
        List<RoomVo> roomVos = adapter.getRooms();
        if (CollectionUtils.isNotEmpty(roomVos)) {
            // 筛选出来会变化的那条数据
            for (RoomVo roomVo : roomVos) {
                if (roomVo.getRoomId() == roomId) {
                    // 通知房间更新
                    postRoomEvent(1, room);
                    break;
                }
            }
            MeetingRoomUtils.sortRooms(adapter.getRooms());
            adapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onRmRoom(long roomId) {
        List<RoomVo> roomVos = adapter.getRooms();

        if (CollectionUtils.isNotEmpty(roomVos)) {
            // 筛选出来会变化的那条数据
            for (RoomVo roomVo : roomVos) {
                // 削除房间
                if (roomVo.getRoomId() == roomId) {
                    // The break right after remove ends the for-each loop before its iterator is
                    // used again, which prevents a ConcurrentModificationException.
                    roomVos.remove(roomVo);
                    // 通知房间
                    postRoomEvent(2, roomVo);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
        // The success toast is shown even when no room with this id was in the list.
        showToastRes(R.string.meeting_room_del_success);
    }

    /**
     * The operation codes match the cases in onEventMainThread: 1 update, 2 remove, 3 add, 4
     * reload.
     */
    private void postRoomEvent(int operation, RoomVo roomVo) {
        EventBus.getDefault().post(new EventRoom(operation, roomVo));
    }

    /**
     * The full notifyDataSetChanged after the switch always runs, also for types that no case
     * handles.
     */
    public void onEventMainThread(EventRoom eventRoom) {
        int operation = eventRoom.type;
        switch (operation) {
            case 1: // room updated
                RoomVo vo = eventRoom.roomVo;
                List<RoomVo> rooms = adapter.getRooms();
                // Replaces the matching room in place and notifies position i + 1; for example, a
                // match at index 2 notifies item 3. When nothing matches, position stays 0.
                int position = 0;
                // With an empty list the event is dropped: the new list is not used, and break
                // skips notifyItemChanged.
                if (CollectionUtils.isEmpty(rooms)) {
                    List<RoomVo> list = new ArrayList<>();
                    list.add(vo);
                    break;
                } else {
                    for (int i = 0; i < rooms.size(); i++) {
                        if (rooms.get(i).getRoomId() == vo.getRoomId()) {
                            rooms.remove(i);
                            rooms.add(i, vo);
                            position = i + 1;
                            break;
                        }
                    }
                }
                adapter.notifyItemChanged(position);
                break;
            case 2: // room removed
                // The RoomVo passed to removeRoom carries only the roomId taken from the event.
                RoomVo removeRoom = new RoomVo();
                removeRoom.setRoomId(eventRoom.roomId);
                adapter.removeRoom(removeRoom);
                break;
            case 4: // reload the list
                // Reloads from cursor 0, unlike loadRooms, which continues from the adapter's last
                // room id.
                presenter.loadRoomList(-1, 0, 0);
                break;
            case 3: // room added
                List<RoomVo> roomVos = adapter.getRooms();
                // New rooms are put at the top of the list, without the re-sort that updates go
                // through.
                roomVos.add(0, eventRoom.roomVo);
                adapter.setRooms(roomVos);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no EventRoom is delivered while the presenter and the activity
        // are being torn down.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
