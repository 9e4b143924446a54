/*
 * Shows a reservation list on the view with the time the callback was created with, and maps
 * request errors to view states.
 */
package com.zendarel.meetingroom;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.List;

/**
 * Callback for reservation list loading
 */
class ReservationListCallback extends RequestPresenter<ReservationView>.ResultCallback<List<BookRoomVo>> {

    final MeetInvitePresenter presenter;
    /**
     * The instant the list was requested for, handed back unchanged with the data.
     */
    final long time;

    ReservationListCallback(MeetInvitePresenter presenter, long time) {
        presenter.super();
        this.presenter = presenter;
        this.time = time;
    }

    @Override
    public void processData(List<BookRoomVo> data) {
        presenter.getView().showReservations(time, data);
    }

    @Override
    public void processError(Throwable throwable) {
        ErrorHandler.handle(throwable, this::showErrorInfo);
    }

    private void showErrorInfo(Integer code, String error) {
        presenter.getView().showError(error);
        // Code 1302 also shows the blocked state and 1309 the limit state; other codes show only
        // the message.
        if (code == 1302) {
            presenter.getView().showBlocked();
        } else if (code == 1309) {
            presenter.getView().showLimitExceeded();
        }
    }
}
