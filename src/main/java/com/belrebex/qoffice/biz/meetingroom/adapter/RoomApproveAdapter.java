/*
 * Lists booking approvals, one row per BookingApproval, each showing the room name, its device
 * tags and a nested list of booking entries. The nested list is rebuilt on every bind: the
 * container is emptied, then one view per BookingElem is inflated, filled and appended. Tapping an
 * entry opens a web detail page for that entry's approval id, passing the stored userId. The
 * adapter only reads the approvals list and never changes it.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;
import com.belrebex.protocol.meetingroom.BookingApproval;
import com.belrebex.protocol.meetingroom.BookingElem;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;
import com.belrebex.qoffice.biz.meetingroom.model.Device;

import java.util.ArrayList;
import java.util.List;

public class RoomApproveAdapter extends RecyclerView.Adapter<RoomApproveAdapter.MViewHolder> {

    private Context context;
    private ArrayList<BookingApproval> approvals;
    /**
     * Only used when an entry is tapped, passed on to the web view screen.
     */
    private long userId;

    public RoomApproveAdapter(Context context, long userId, ArrayList<BookingApproval> approvals) {
        this.context = context;
        this.approvals = approvals;
        this.userId = userId;
    }

    @Override
    public RoomApproveAdapter.MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so rows take that context's
        // theme.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_approve, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomApproveAdapter.MViewHolder holder, int position) {

        BookingApproval approve = approvals.get(position);
        holder.roomNameTv.setText(approve.getRoomName());

        List<Device> list = MeetingRoomUtils.buildDevices(context, approve.getHoldCounts(), approve.getEquipments());
        if (CollectionUtils.isNotEmpty(list)) {
            holder.deviceList.setVisibility(View.VISIBLE);
            holder.deviceList.setEnabled(false);
            holder.deviceList.setData(list);

        } else {
            holder.deviceList.setVisibility(View.GONE);
        }

        // Clearing first is required because a recycled holder still holds the entry views of its
        // previous approval; without it, entries would pile up across binds.
        holder.approveLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(approve.getElems())) {
            for (final BookingElem elem : approve.getElems()) {

                // Each entry gets its own newly inflated view, so the cost of a bind grows with
                // the number of elems in the approval.
                View view = LayoutInflater.from(context).inflate(R.layout.item_approve, null);
                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
                TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
                TextView purposeTv = (TextView) view.findViewById(R.id.purpose_tv);
                TextView textTv = (TextView) view.findViewById(R.id.text_tv);
                TextView textIcon = (TextView) view.findViewById(R.id.text_icon);
                TextView statusView = (TextView) view.findViewById(R.id.status_view);
                timeTv.setText(MeetingRoomUtils.formatTimeRange(elem.getBeginTime(), elem.getEndTime()));
                purposeTv.setText(elem.getPurpose());
                textTv.setText(elem.getUserName());
                textIcon.setText(com.belrebex.base.R.string.icon_font_wo68);
                // Every entry uses the same icon text and hides its status view, so these rows
                // show no approval state.
                statusView.setVisibility(View.GONE);
                // Each listener captures its own final elem, so a tap opens the detail for that
                // entry's approve id, not for the last entry in the loop.
                view.setOnClickListener(new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View v)
                    {
                        // opens the approval detail page
                        CommonWebViewActivity.startWebView(context, "https://approve.example/approve/1/index.html#/detail/" + elem.getApproveId(), userId);
                    }
                });
                holder.approveLayout.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never reached with a null
        // list.
        if (CollectionUtils.isEmpty(approvals)) {
            return 0;
        } else {
            return approvals.size();
        }
    }

    static class MViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.device_list)
        FlowLayoutTagView deviceList;
        @BindView(R.id.approve_layout)
        LinearLayout approveLayout;

        MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
