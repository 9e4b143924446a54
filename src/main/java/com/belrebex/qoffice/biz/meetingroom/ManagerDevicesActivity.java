/*
 * Keeps the devices list here and shares it with ManagerDevicesAdapter, which also gets the
 * presenter so it can send add, rename and delete requests. The presenter reports back through
 * showDevices for a full load and through onDeviceChanged for one accepted change. Each callback
 * edits the shared list in place and then redraws the adapter.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zendarel.meetingroom.DevicePresenter;
import com.zendarel.meetingroom.DeviceView;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.adapter.ManagerDevicesAdapter;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin screen for the devices an organisation's rooms can offer: add, rename and remove them.
 * The list is loaded by DevicePresenter; a change shows once the server accepted it.
 */
public class ManagerDevicesActivity extends SwipeBackActivity<DevicePresenter> implements DeviceView {

    RecyclerView recyclerView;

    /**
     * The adapter holds this same list, so it is cleared and refilled, never replaced.
     */
    private final List<Device> devices = new ArrayList<>();
    private ManagerDevicesAdapter adapter;
    private long orgId;

    public static void start(Context context, long orgId) {
        Intent intent = new Intent(context, ManagerDevicesActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_devices;
    }

    @Override
    public DevicePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0);
        adapter = new ManagerDevicesAdapter(this, orgId, devices, presenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter.loadDevices(orgId);
    }

    @Override
    public void showDevices(List<Device> list) {
        devices.clear();
        // A null list from the presenter leaves the screen empty instead of failing.
        if (list != null) {
            devices.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceChanged(int type, int position, Device device) {
        // type 1 adds at the top, 2 removes and 3 renames the entry at position (counted from 1).
        if (type == 1) {
            // A new device goes in at index 0, which moves every existing entry's position up by
            // one.
            devices.add(0, device);
        } else if (type == 2) {
            // position is counted from 1, so position 3 removes index 2. position must lie between
            // 1 and the list size.
            devices.remove(position - 1);
        } else if (type == 3) {
            devices.get(position - 1).setName(device.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
