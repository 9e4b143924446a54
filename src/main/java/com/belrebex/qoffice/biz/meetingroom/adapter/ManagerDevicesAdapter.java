/*
 * Lists a meeting room's devices beneath a fixed header row that opens an add dialog. Position 0
 * is always the header (type 0), and each later position p shows devices.get(p - 1) (type 1). Add,
 * rename and delete each open a DialogUtils dialog. On confirm they pass the room id, the shared
 * device list, a device, the holder's adapter position and an operation code (1, 3 or 2) to
 * DevicePresenter.updateDeviceList. The adapter itself never changes the list.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.meetingroom.DevicePresenter;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DialogUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import java.util.List;

public class ManagerDevicesAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * The same list object is handed to the presenter on every change, so adapter and presenter
     * share it.
     */
    private List<Device> devices;
    private long roomId;
    private DevicePresenter presenter;

    public ManagerDevicesAdapter(Activity activity, long roomId, List<Device> devices, DevicePresenter presenter) {
        this.activity = activity;
        this.devices = devices;
        this.roomId = roomId;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // View types come from getItemViewType, which only returns 0 or 1.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_add_devices, parent, false);
                return new HeaderViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.item_devices_record, parent, false);
                return new NotAddViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotAddViewHolder) {
            NotAddViewHolder notAddViewHolder = (NotAddViewHolder) holder;
            // The header takes position 0, so device indexes are shifted by one. With 3 devices,
            // position 1 shows devices[0] and position 3 shows devices[2].
            Device device = devices.get(position - 1);
            notAddViewHolder.bindDevice(device);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so the add header is always shown.
        return CollectionUtils.isEmpty(devices) ? 1 : 1 + devices.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    class NotAddViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.edit_tv)
        TextView editTv;
        @BindView(R.id.delete_tv)
        TextView deleteTv;
        @BindView(com.belrebex.base.R.id.line_view)
        View lineView;

        private NotAddViewHolder(View b) {
            super(b);
            ButterKnife.bind(this, b);
            this.editTv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The device is read from the row tag set in bindDevice, so after recycling it
                    // is the one the row currently shows.
                    Device device = (Device) b.getTag();
                    DialogUtils.showInputDialogWithHint(ManagerDevicesAdapter.this.activity,
                            ManagerDevicesAdapter.this.activity.getString(R.string.meet_edit_new_device), device.getName(),
                            ManagerDevicesAdapter.this.activity.getString(R.string.meet_new_device_hint),
                            ManagerDevicesAdapter.this.activity.getString(R.string.meet_new_device_hint), 16, s -> submitNewName(s));

                }

                // The renamed device is built from the new name alone. The position passed
                // includes the header offset, which makes it the device index plus one.
                private void submitNewName(String s) {
                    // operation 3: edit
                    presenter.updateDeviceList(roomId,devices, new Device(s),
                            NotAddViewHolder.this.getAdapterPosition(), 3);
                }
            });
            this.deleteTv.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DialogUtils.showTextDialogWithCallback(ManagerDevicesAdapter.this.activity, ManagerDevicesAdapter.this.activity.getString(R.string
                            .meet_device_delete_confirm), () -> deleteDevice(b));
                }
                private void deleteDevice(View b) {
                    // Reads the tag at confirm time, not at tap time, so it uses whatever device
                    // the row holds when the dialog closes.
                    Device device = (Device) b.getTag();
                    // operation 2: delete
                    presenter.updateDeviceList(roomId,devices,device,
                            NotAddViewHolder.this.getAdapterPosition(), 2);
                }
            });
        }

        private void bindDevice(Device device) {
            itemView.setTag(device);
            nameTv.setText(device.getName());
            // getItemCount here is the adapter's count, header included. With 3 devices the count
            // is 4, so the row at position 3 hides its divider and the others show it.
            if (getAdapterPosition() >= getItemCount() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.add_layout)
        LinearLayout addLayout;

        private HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Unlike the row buttons, this listener is not debounced.
            addLayout.setOnClickListener(v -> onAddClick(v));
        }

        private void onAddClick(View view) {
            DialogUtils.showInputDialogWithHint(ManagerDevicesAdapter.this.activity, ManagerDevicesAdapter.this.activity.getString(R.string.meet_add_new_device),
                    null, ManagerDevicesAdapter.this.activity.getString(R.string.meet_new_device_hint),
                    ManagerDevicesAdapter.this.activity.getString(R.string.meet_new_device_hint), 16, s-> addDevice(s));
        }

        private void addDevice(String s) {
            // operation 1: add
            presenter.updateDeviceList(roomId,devices,new Device(s),getAdapterPosition(), 1);
        }
    }

}
