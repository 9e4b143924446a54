/*
 * Shows a task's device list, which may be null, and each confirmed device change.
 */
package com.zendarel.meetingroom;

import com.belrebex.base.core.LoadingView;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import java.util.List;

public interface DeviceView extends LoadingView {

    void showDevices(List<Device> list);

    void onDeviceChanged(int type, int position, Device device);
}
