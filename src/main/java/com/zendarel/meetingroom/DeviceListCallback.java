/*
 * Turns the result of a device list request into a DeviceView update, and sends the message of any
 * error to the same view.
 */
package com.zendarel.meetingroom;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import java.util.List;

/**
 * Callback for device list loading
 */
class DeviceListCallback extends RequestPresenter<DeviceView>.ResultCallback<List<Device>> {

    final DevicePresenter presenter;

    DeviceListCallback(DevicePresenter presenter) {
        // presenter.super() runs the inner ResultCallback constructor with this presenter as its
        // enclosing instance, which an inner class needs.
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void processData(List<Device> data) {
        // An empty list is sent as null, so showDevices must accept null.
        if (data != null && CollectionUtils.isNotEmpty(data)) {
            presenter.getView().showDevices(data);
        } else {
            presenter.getView().showDevices(null);
        }
    }

    @Override
    public void processError(Throwable throwable) {
        ErrorHandler.handle(throwable, this::showErrorInfo);
    }

    private void showErrorInfo(Integer code, String error) {
        presenter.getView().showError(error);
    }
}
