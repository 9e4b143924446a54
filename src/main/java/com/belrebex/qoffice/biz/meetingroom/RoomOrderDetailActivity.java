/*
 * Takes the organisation id, the booking id and a room name from the Intent, shows the name at
 * once, and asks MyBookingPresenter for the booking. showBookings fills in the details and decides
 * whether the cancel button appears. A confirmed cancel updates the status in place, sets
 * RESULT_OK and posts EventRoom type 8 with the booking id. OrderRoomActivity posts the same type
 * after an admin's cancellation.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendarel.meetingroom.MyBookingPresenter;
import com.zendarel.meetingroom.MyBookingView;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventRoom;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

import de.greenrobot.event.EventBus;

/**
 * One booking of the user: room, time span, subject and approval state, with a button to cancel
 * it while it has not ended.
 */
public class RoomOrderDetailActivity extends SwipeBackActivity<MyBookingPresenter> implements MyBookingView {

    TextView roomNameTv;
    TextView timeTv;
    TextView purposeTv;
    TextView statusTv;
    TextView cancelTv;

    private long orgId;
    private long bid;

    public static void start(Context context, long orgId, long bid, String roomName) {
        Intent intent = new Intent(context, RoomOrderDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bid", bid);
        intent.putExtra("roomName", roomName);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_order_detail;
    }

    @Override
    public MyBookingPresenter createPresenter() {
        // Reads orgId from the Intent itself, not from the orgId field.
        return new MyBookingPresenter(getIntent().getLongExtra("orgId", 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0);
        bid = getIntent().getLongExtra("bid", 0);
        roomNameTv = findViewById(R.id.room_name_tv);
        timeTv = findViewById(R.id.time_tv);
        purposeTv = findViewById(R.id.purpose_tv);
        statusTv = findViewById(R.id.status_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        roomNameTv.setText(getIntent().getStringExtra("roomName"));
        // Stays hidden until a loaded booking shows that it may still be cancelled.
        cancelTv.setVisibility(View.GONE);
        cancelTv.setOnClickListener(v -> presenter.cancelBooking(orgId, bid));
        presenter.loadMyBookings(bid);
    }

    @Override
    public void showBookings(MyBookRoomVo myBookRoomVo) {
        if (myBookRoomVo == null) {
            // the cache had no copy of the booking: the server's answer follows
            return;
        }
        BookRoomVo booking = myBookRoomVo.getBooking();
        // The room name from the Intent stays unless the loaded room has a non-empty name.
        if (myBookRoomVo.getRoom() != null && !TextUtils.isEmpty(myBookRoomVo.getRoom().getName())) {
            roomNameTv.setText(myBookRoomVo.getRoom().getName());
        }
        timeTv.setText(MeetingRoomUtils.formatTimeRange(myBookRoomVo.getBeginTime(), myBookRoomVo.getEndTime()));
        // Without a booking, only the room and the time are filled in, and the cancel button keeps
        // its current visibility.
        if (booking == null) {
            return;
        }
        purposeTv.setText(booking.getPurpose());
        // A canceled booking shows as canceled whatever its approval state. A status of -1 leaves
        // the status text unchanged, and any other status takes its text from index 1 of
        // getStatusResources.
        if (booking.getIsCanceled()) {
            statusTv.setText(R.string.status_cancel);
        } else if (booking.getApproveStatus() != -1) {
            statusTv.setText(MeetingRoomUtils.getStatusResources(booking.getApproveStatus())[1]);
        }
        // ended is true when the end time is before the server's current time. The button shows
        // only for a booking that is neither canceled nor ended.
        boolean ended = TimeFormatUtils.isBeforeServerTime(booking.getEndTime());
        cancelTv.setVisibility(booking.getIsCanceled() || ended ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCancelSuccess() {
        statusTv.setText(R.string.status_cancel);
        cancelTv.setVisibility(View.GONE);
        setResult(RESULT_OK);
        // my bookings shows it canceled (and the room list reloads)
        EventRoom event = new EventRoom();
        event.type = 8;
        event.bId = bid;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onBookingLimitReached() {
        // Hides the cancel button and does nothing else.
        cancelTv.setVisibility(View.GONE);
    }
}
