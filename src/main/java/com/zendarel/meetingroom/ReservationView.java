/*
 * View for one room's reservations on a day and for the outcome of an invite submission: bookable,
 * available, blocked or over limit.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.List;

/**
 * Presenter View
 */
public interface ReservationView extends LoadingView {

    void showReservations(long time, List<BookRoomVo> list);

    void setBookable(boolean canBook);

    void showLimitExceeded();

    void showBlocked();

    void showAvailable();
}
