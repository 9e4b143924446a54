/*
 * Lists the account's guard devices from the login repository and lets each one be deleted. load
 * asks the repository for the devices and hands them to show, which rebuilds the rows. A delete
 * calls the repository with the device's IMEI. After a successful delete, load runs again so the
 * list is read anew.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.repo.RepoProvider;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.haxc.R;
import com.belrebex.protocol.imlogin.GuardDevice;

import java.util.ArrayList;

/**
 * The devices the account logs in from without a check code: each with its model, and removable
 * (the next login from it asks for a code again).
 */
public class GuardDevicesActivity extends AppBaseActivity {
    private LinearLayout list;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuardDevicesActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guard_devices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBackButton();
        list = (LinearLayout) findViewById(R.id.guard_device_list);
        load();
    }

    private void load() {
        // The callback is tied to this activity, and only a successful answer reaches show.
        RepoProvider.getInstance().getLoginRepo().getGuardDevices(new DataCallback<ArrayList<GuardDevice>>(this) {
            @Override
            protected void onDataSuccess(ArrayList<GuardDevice> devices) {
                show(devices);
            }
        });
    }

    private void show(ArrayList<GuardDevice> devices) {
        // The list is cleared first, so each reload replaces the rows instead of adding to them. A
        // null list leaves it empty.
        list.removeAllViews();
        if (devices == null) {
            return;
        }
        for (GuardDevice device : devices) {
            View item = LayoutInflater.from(this).inflate(R.layout.guard_device_item, list, false);
            ((TextView) item.findViewById(R.id.tv_device_model)).setText(device.getModel());
            // Each row's button captures its own device, so a tap deletes that device by its IMEI.
            item.findViewById(R.id.tv_device_delete).setOnClickListener(v ->
                    RepoProvider.getInstance().getLoginRepo().deleteGuardDevice(device.getImei(),
                            new DataCallback<Void>(this) {
                                @Override
                                protected void onDataSuccess(Void data) {
                                    // Reloads rather than removing the one row, so the list
                                    // matches what the repository now returns.
                                    load();
                                }
                            }));
            list.addView(item);
        }
    }
}
