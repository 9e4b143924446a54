/*
 * Callbacks MyBookingPresenter uses to show the user's bookings, null when none, confirm a
 * cancellation and report a booking limit.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

public interface MyBookingView extends LoadingView {
    void showBookings(MyBookRoomVo myBookRoomVo);

    void onCancelSuccess();

    void onBookingLimitReached();
}
