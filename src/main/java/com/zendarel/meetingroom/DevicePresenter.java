/*
 * Loads the devices of a task and sends single device changes through MeetingInviteManager.
 * DeviceListCallback and DeviceUpdateCallback carry the results back to the view.
 */
package com.zendarel.meetingroom;

import com.zendarel.remote2.MeetingInviteManager;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DevicePresenter extends RequestPresenter<DeviceView> {

    public void loadDevices(long taskId) {
        Observable<List<Device>> result = MeetingInviteManager.getInstance().getNeedSelectDevices(taskId);
        subscribe4(result, new DeviceListCallback(this));
    }

    public void updateDeviceList(long taskId, List<Device> deviceList, Device device, int position, int type) {
        // Works on a copy, so the caller's deviceList stays as it was; position is one-based, so
        // position 1 means index 0.
        List<Device> list = new ArrayList<>(deviceList);
        if (type == 1) {
            list.add(0, device);
        } else if (type == 2) {
            list.remove(position - 1);
        } else if (type == 3) {
            // For type 3 the device takes the id of the entry it replaces before the update is
            // sent.
            device.setId(list.get(position - 1).getId());
        }

        subscribeCompletableQuietly(MeetingInviteManager.getInstance().updateNeedSelect(type, taskId, device),
                new DeviceUpdateCallback(this, type, position, device));
    }
}
