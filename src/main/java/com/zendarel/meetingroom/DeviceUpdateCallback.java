/*
 * Reports a finished device update to the view with the action, position and device it was built
 * with, or shows the error message.
 */
package com.zendarel.meetingroom;

import com.zendarel.chat.ErrorHandler;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

/**
 * Callback for device update
 */
class DeviceUpdateCallback extends RequestPresenter.ResultCallback {

    final DevicePresenter presenter;
    /**
     * The update type from updateDeviceList, passed back unchanged so the view gets the same type
     * it asked for.
     */
    final int action;
    final int position;
    final Device device;

    DeviceUpdateCallback(DevicePresenter presenter, int action, int position, Device device) {
        presenter.super();
        this.presenter = presenter;
        this.action = action;
        this.position = position;
        this.device = device;
    }

    @Override
    public void processData(Object data) {
        presenter.getView().onDeviceChanged(action, position, device);
    }

    @Override
    public void processError(Throwable throwable) {
        ErrorHandler.handle(throwable, this::showErrorInfo);
    }

    private void showErrorInfo(Integer code, String error) {
        presenter.getView().showError(error);
    }
}
