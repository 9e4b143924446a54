/*
 * Reads the room and the day from the Intent and fills in the room's details. The user picks a
 * span in a DayTimeSelectView, which draws from the inner BookingTable; that table reads the same
 * bookings list the presenter's answers refill. submit checks the subject and the span locally and
 * sends a MeetInviteVo. The presenter's callbacks then either close the screen (setBookable) or
 * report a clash and reload the day (showAvailable). A room admin's cancellation arrives as an
 * EventBookRoomChanged and reloads the day; it is announced to the other screens only once
 * showReservations has the new list.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.account.AccountManager2;
import com.zendarel.meetingroom.MeetInvitePresenter;
import com.zendarel.meetingroom.ReservationView;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.core.widget.tipsview.TipsView;
import com.belrebex.component.widget.scrollview.CustomHorizontalScrollView;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.EventBookRoomChanged;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.dialog.BookRoomDialog;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.BaseRoomTimeTable;
import com.belrebex.qoffice.biz.meetingroom.view.DayTimeSelectView;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Books a room for a span of one day: shows the room, its bookings of the day in a
 * DayTimeSelectView, and takes the subject. A booking without a subject or a span is refused
 * here; MeetInvitePresenter refuses one that clashes with another booking (the server's check).
 */
public class OrderRoomActivity extends SwipeBackActivity<MeetInvitePresenter> implements ReservationView {

    LinearLayout roomLayout;
    TextView roomNameTv;
    TextView locationTv;
    TextView remarkTv;
    FlowLayoutTagView deviceList;
    SmileEditText contentEt;
    FontIcon addAttachFi;
    LinearLayout attachFileLayout;
    TextView dateTv;
    TextView timeTv;
    LinearLayout timeLayout;
    DayTimeSelectView selectTimeView;
    TextView hideTv;
    SelectMemberView selectMemberView;
    CommonItemView remindTimeView;
    NotifyWayItemView notifyView;
    SwitchButton mailSbtn;
    RelativeLayout mailLayout;
    LinearLayout moreLayout;
    CustomScrollView scrollView;
    CustomHorizontalScrollView horizontalScrollView;
    LinearLayout contentLayout;
    TipsView tipsView;
    TextView rightTv;
    SelectMemberView recorderView;
    CommonItemView needMoreView;
    TextView memberTagTv;

    private RoomVo room;
    private long date;
    /**
     * BookingTable reads this list on every query instead of keeping a copy, so each redraw of the
     * time view sees whatever the list holds at that moment.
     */
    private final List<BookRoomVo> bookings = new ArrayList<>();
    private final BookingTable table = new BookingTable();
    /** The booking a room admin cancelled here: the other room screens hear of it once the day has reloaded. */
    private BookRoomVo cancelled;

    public static void start(Activity activity, RoomVo room, long date, int requestCode) {
        Intent intent = new Intent(activity, OrderRoomActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("date", date);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_room;
    }

    @Override
    public MeetInvitePresenter createPresenter() {
        return new MeetInvitePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        room = (RoomVo) getIntent().getSerializableExtra("room");
        // Without a date extra the server's current time is used, so the screen opens on the
        // server's today.
        date = getIntent().getLongExtra("date", AccountManager2.getInstance().getServerTime());
        roomNameTv.setText(room.getName());
        locationTv.setText(TextUtils.isEmpty(room.getLocation()) ? ""
                : getString(R.string.room_list_location, room.getLocation()));
        remarkTv.setText(TextUtils.isEmpty(room.getRemark()) ? ""
                : getString(R.string.room_list_remark, room.getRemark()));
        deviceList.setData(MeetingRoomUtils.buildDevices(this, room.getHoldCounts(), room.getEquipments()));
        dateTv.setText(TimeUtils.formatDate(date));
        selectTimeView.setTable(table);
        // The table is attached first and then given its range: the day being booked and the
        // server's current time.
        table.resetRange(date, AccountManager2.getInstance().getServerTime());
        selectTimeView.setOnTimeSelectListener((begin, end) ->
                timeTv.setText(MeetingRoomUtils.formatTimeRange(begin, end)));
        rightTv.setOnClickListener(v -> submit());
        presenter.loadReservationList(room, date);
        // Registered here and unregistered in onDestroy, so this screen receives
        // EventBookRoomChanged only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A room admin cancelled a booking in its BookRoomDialog: the day reloads without it. */
    public void onEventMainThread(EventBookRoomChanged event) {
        cancelled = event.bookRoom;
        // If a second cancellation arrives before the reload, it replaces the remembered one, and
        // only the later bid is announced.
        presenter.cancelAndRebook(event.bookRoom, room, "", date);
    }

    void submit() {
        // A null text counts as empty and spaces are trimmed, so a subject made only of spaces is
        // refused.
        String subject = contentEt.getText() == null ? "" : contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            showToastRes(R.string.rooms_subject_empty);
            return;
        }
        long begin = selectTimeView.getBeginTime();
        long end = selectTimeView.getEndTime();
        // A begin of 0 or less means no span was picked. An end that is not after the begin is
        // refused too, for example begin 10:00 with end 10:00.
        if (begin <= 0 || end <= begin) {
            showToastRes(R.string.rooms_time_empty);
            return;
        }
        MeetInviteVo vo = new MeetInviteVo();
        vo.setContent(subject);
        // The room's name is used as the meeting address, and its org and room ids tie the
        // invitation to this room.
        vo.setAddress(room.getName());
        vo.setBeginTime(begin);
        vo.setEndTime(end);
        vo.setRoomOrgId(room.getOrgId());
        vo.setRoomAddrId(room.getRoomId());
        presenter.submitInvite(vo, true);
    }

    @Override
    public void showReservations(long time, List<BookRoomVo> list) {
        hideLoading();
        bookings.clear();
        if (list != null) {
            bookings.addAll(list);
        }
        // The old selection may now overlap a booking in the new list, so the selection and the
        // shown span are cleared on every reload.
        selectTimeView.clearSelection();
        timeTv.setText("");
        // The cancellation event goes out only now, after the reloaded list is in place. cancelled
        // is then reset, so the event is posted once.
        if (cancelled != null) {
            EventRoom changed = new EventRoom(8, room);
            changed.bId = cancelled.getBid();
            EventBus.getDefault().post(changed);
            cancelled = null;
        }
    }

    /**
     * Posts EventRoom type 7 for the room and closes with RESULT_OK; canBook is not read.
     */
    @Override
    public void setBookable(boolean canBook) {
        EventBus.getDefault().post(new EventRoom(7, room));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * This method and showBlocked both just show the same tips view.
     */
    @Override
    public void showLimitExceeded() {
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBlocked() {
        tipsView.setVisibility(View.VISIBLE);
    }

    /** Called when the server finds the span clashing with another booking: nothing is booked. */
    @Override
    public void showAvailable() {
        // The reload brings in the clashing booking, so the time view then shows that span as
        // taken.
        showToastRes(R.string.rooms_time_clash);
        presenter.loadReservationList(room, date);
    }

    /** The day's bookings of the room; a free cell that has not passed may be selected. */
    private class BookingTable extends BaseRoomTimeTable {
        @Override
        protected int getCount() {
            return bookings.size();
        }

        @Override
        protected String getTitle(int pos) {
            // Each booking is labelled with the name of the user who booked it.
            return bookings.get(pos).getUserName();
        }

        @Override
        protected long getStartTime(int pos) {
            return bookings.get(pos).getBeginTime();
        }

        @Override
        protected long getEndTime2(int pos) {
            return bookings.get(pos).getEndTime();
        }

        @Override
        protected boolean hasOverlap(long startTime, long endTime) {
            for (BookRoomVo vo : bookings) {
                // Spans are half-open. For a booking from 9:00 to 10:00 and a cell from 10:00 to
                // 10:30, 9:00 < 10:30 is true but 10:00 > 10:00 is false, so back-to-back spans do
                // not overlap.
                if (vo.getBeginTime() < endTime && vo.getEndTime() > startTime) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected boolean isCellSelectable(long startTime, long endTime) {
            // A cell is selectable exactly when no booking of the day overlaps it.
            return !hasOverlap(startTime, endTime);
        }

        @Override
        protected void onCellRefused(long startTime, long endTime) {
            // Uses the same overlap test as hasOverlap and opens BookRoomDialog for the first
            // booking, in list order, that covers the refused cell. If none does, nothing is
            // shown.
            for (BookRoomVo vo : bookings) {
                if (vo.getBeginTime() < endTime && vo.getEndTime() > startTime) {
                    new BookRoomDialog(OrderRoomActivity.this, vo).show();
                    return;
                }
            }
        }
    }
}
