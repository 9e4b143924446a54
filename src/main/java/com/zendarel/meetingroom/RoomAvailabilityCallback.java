/*
 * Handles the room availability result of an invite submission. True shows the available state,
 * hides loading and ends the submission there; false runs the next step.
 */
package com.zendarel.meetingroom;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;

/**
 * Callback for room availability check
 */
class RoomAvailabilityCallback extends RequestPresenter<ReservationView>.ResultCallback<Boolean> {

    final MeetInvitePresenter presenter;
    final Runnable onDone;

    RoomAvailabilityCallback(MeetInvitePresenter presenter, Runnable onDone) {
        presenter.super();
        this.presenter = presenter;
        this.onDone = onDone;
    }

    @Override
    public void processData(Boolean data) {
        if (data) {
            presenter.getView().showAvailable();
            presenter.getView().hideLoading();
        } else if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void processError(Throwable throwable) {
        // The base class handling runs first; then the message is shown and loading is hidden.
        super.processError(throwable);
        ErrorHandler.handleSilently(throwable, this::showErrorInfo);
    }

    private void showErrorInfo(Integer code, String error) {
        presenter.getView().showError(error);
        presenter.getView().hideLoading();
    }
}
