/*
 * Feeds a RecyclerView with meeting-room rows, with an extra header row in mode 2.
 * getItemViewType, getItemCount and onBindViewHolder share one offset rule. In mode 2, position 0
 * is the header and room i sits at position i+1; in any other mode, room i sits at position i.
 * Each bind resets visibility, colours and click listeners from the RoomVo, because a recycled
 * holder still carries the state of the row it showed before. Clicks go to a RoomListListener that
 * may be null, and setLoading, setRooms and removeRoom redraw every row.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;
import com.belrebex.qoffice.biz.meetingroom.model.Device;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.RoomListTable;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's own list object, so removeRoom also removes the room from the list the
     * caller passed in; it may be null or empty, which the count and getters handle.
     */
    private List<RoomVo> rooms;
    private RoomListListener listener;
    private Context context;
    // mode 2 shows an "add room" header and the edit buttons
    private int mode = 1;
    /**
     * While true, room rows skip loading booking times into their time table; setLoading(false)
     * redraws all rows so the tables are filled then.
     */
    private boolean loading = false;
    /**
     * Day handed to each time table together with the booking times; setDate does not redraw, so a
     * new date shows only on the next bind, e.g. after setRooms or setLoading(false).
     */
    private long date = 0;

    public MeetingRoomListAdapter(Context context, List<RoomVo> rooms, RoomListListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
        this.rooms = rooms;
        this.context = context;
    }

    /**
     * Only the switch to false triggers a redraw; switching loading on leaves the rows as they are
     * drawn.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (!loading) {
            notifyDataSetChanged();
        }
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setRooms(List<RoomVo> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to vo; if none matches, the list is unchanged but every row
     * is still redrawn.
     */
    public void removeRoom(RoomVo vo) {
        if (CollectionUtils.isEmpty(rooms)) {
            return;
        }
        rooms.remove(vo);
        notifyDataSetChanged();
    }

    /**
     * When rooms is null or empty a fresh list is returned, so additions to it never reach the
     * adapter; otherwise the adapter's own list is returned.
     */
    public List<RoomVo> getRooms() {
        return CollectionUtils.isEmpty(rooms) ? new ArrayList<RoomVo>() : rooms;
    }

    /**
     * The last room the server sent: the lowest id, as the server sends rooms newest first and the
     * list puts suspended rooms last. Returns 0 when there are no rooms, so callers cannot tell
     * that apart from a room whose id is 0.
     */
    public long getLastRoomId() {
        if (CollectionUtils.isEmpty(rooms)) {
            return 0L;
        }
        // Seeding with the first room's id keeps the minimum among real ids, e.g. ids 9, 4, 7 give
        // 4.
        long last = rooms.get(0).getRoomId();
        for (RoomVo room : rooms) {
            last = Math.min(last, room.getRoomId());
        }
        return last;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add header and type 2 a room row; onCreateViewHolder chooses the layout by
        // these same numbers.
        if (mode == 2 && position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_room, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room, parent, false);
            return new RoomItemViewHlder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            // The listener is replaced on every bind; ButterKnife's DebouncingOnClickListener
            // drops repeat taps that come in quick succession.
            holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
        } else {
            RoomItemViewHlder hlder = (RoomItemViewHlder) holder;
            RoomVo vo;
            // Subtracting one undoes the header offset: in mode 2 with three rooms, positions 1 to
            // 3 map to rooms 0 to 2.
            if (mode == 2) {
                vo = rooms.get(position - 1);
                hlder.btnLayout.setVisibility(View.VISIBLE);
            } else {
                vo = rooms.get(position);
                hlder.btnLayout.setVisibility(View.GONE);
            }
            hlder.roomNameTv.setText(vo.getName());
            List<Device> list = MeetingRoomUtils.buildDevices(context, vo.getHoldCounts(), vo.getEquipments());
            if (CollectionUtils.isNotEmpty(list)) {
                hlder.deviceList.setVisibility(View.VISIBLE);
                // Device tags are shown as a non-interactive list, dimmed to 30% opacity for a
                // disabled room and reset to full opacity otherwise, so a recycled row does not
                // keep the dimming.
                hlder.deviceList.setEnabled(false);
                if (vo.getIsDisabled()) {
                    hlder.deviceList.setAlpha(0.3f);
                } else {
                    hlder.deviceList.setAlpha(1f);
                }
                hlder.deviceList.setData(list);
            } else {
                hlder.deviceList.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(vo.getLocation())) {
                hlder.locationTv.setVisibility(View.VISIBLE);
                hlder.locationTv.setText(context.getString(R.string.room_list_location, vo.getLocation()));
            } else {
                hlder.locationTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(vo.getRemark())) {
                hlder.remarkTv.setVisibility(View.VISIBLE);
                hlder.remarkTv.setText(context.getString(R.string.room_list_remark, vo.getRemark()));
            } else {
                hlder.remarkTv.setVisibility(View.GONE);
            }

            // Final copy so that each anonymous listener below captures the room of this bind.
            final RoomVo room = vo;
            hlder.itemLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Taps on a disabled room's row do nothing here; for such rooms the suspend
                    // icon reports the tap through onClickSuspendItem.
                    if (listener != null && !room.getIsDisabled()) {
                        listener.onClickMeetingRoom(room);
                    }
                }
            });

            if (vo.isIfNeedApprove()) {
                hlder.statusTv.setVisibility(View.VISIBLE);
            } else {
                hlder.statusTv.setVisibility(View.GONE);
            }

            // The background is cleared here and restored from defaultBackground in the other
            // branch; both are needed because holders are reused across enabled and disabled
            // rooms.
            if (vo.getIsDisabled()) {
                hlder.viewItem.setBackground(null);
                hlder.suspendIcon.setVisibility(View.VISIBLE);
                hlder.suspendIcon.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onClickSuspendItem(room);
                        }
                    }
                });

                // In mode 1 a disabled room still shows its time table, dimmed and switched by
                // setEnabledMode, but setData is not called for it, so this bind loads no booking
                // times.
                if (mode == 1) {
                    hlder.timeTable.setVisibility(View.VISIBLE);
                    hlder.timeTable.setEnabledMode();
                    hlder.timeTable.setAlpha(0.3f);
                } else {
                    hlder.timeTable.setVisibility(View.GONE);
                }
                // The suspend button toggles by state: a disabled room shows the open label and
                // calls onOpen, an enabled one shows the suspend label and calls onSuspend.
                hlder.btnSuspend.setText(R.string.meeting_room_open);
                hlder.btnSuspend.setTextColor(ContextCompat.getColor(context, com.belrebex.base.R.color.c_success));
                hlder.btnSuspend.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onOpen(room);
                        }
                    }
                });
            } else {
                hlder.viewItem.setBackground(hlder.defaultBackground);
                hlder.btnSuspend.setText(R.string.meeting_room_suspend);
                hlder.btnSuspend.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
                hlder.btnSuspend.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (listener != null) {
                            listener.onSuspend(room);
                        }
                    }
                });
                hlder.suspendIcon.setVisibility(View.GONE);
                if (mode == 2) {
                    hlder.timeTable.setVisibility(View.GONE);
                } else {
                    hlder.timeTable.setVisibility(View.VISIBLE);
                    hlder.timeTable.setAlpha(1f);
                    // While loading, the table is made visible but keeps whatever data it held;
                    // the redraw from setLoading(false) fills it.
                    if (!loading) {
                        hlder.timeTable.setData(vo.getBookingTimes(), date);
                    }
                }
            }
            // Runs after both branches so text colours and status opacity always match the current
            // room, whatever the recycled row showed before.
            applyDisabledStyle(hlder, vo.getIsDisabled());

            // Delete and edit listeners are set in every mode, although only mode 2 makes their
            // button row visible.
            hlder.btnDel.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onClickDel(room);
                    }
                }
            });
            hlder.btnEdit.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (listener != null) {
                        listener.onClickEdit(room);
                    }
                }
            });
        }
    }

    /**
     * Applies grey text and a 0.3 status opacity for a disabled room, and the normal black or
     * gray4 colours with full opacity otherwise, so each call fully overwrites the previous style.
     */
    private void applyDisabledStyle(RoomItemViewHlder hlder, boolean disabled) {
        if (disabled) {
            hlder.roomNameTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray3));
            hlder.locationTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray3));
            hlder.remarkTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray3));
            hlder.statusTv.setAlpha(0.3f);
        } else {
            hlder.roomNameTv.setTextColor(ContextCompat.getColor(context, R.color.c_black));
            hlder.locationTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
            hlder.remarkTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
            hlder.statusTv.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {

        // In mode 2 the header is counted even with no rooms: 0 rooms give 1 item and 3 rooms give
        // 4.
        if (mode == 2) {
            if (CollectionUtils.isEmpty(rooms)) {
                return 1;
            } else {
                return rooms.size() + 1;
            }
        } else {
            if (CollectionUtils.isEmpty(rooms)) {
                return 0;
            } else {
                return rooms.size();
            }
        }
    }

    class RoomItemViewHlder extends RecyclerView.ViewHolder {
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.remark_tv)
        TextView remarkTv;
        @BindView(R.id.view_item)
        RelativeLayout viewItem;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.suspend_icon)
        View suspendIcon;
        @BindView(R.id.device_list)
        FlowLayoutTagView deviceList;
        @BindView(R.id.location_tv)
        TextView locationTv;
        @BindView(com.belrebex.base.R.id.btn_layout)
        View btnLayout;
        @BindView(R.id.btn_edit)
        TextView btnEdit;
        @BindView(R.id.btn_suspend)
        TextView btnSuspend;
        @BindView(R.id.btn_del)
        TextView btnDel;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.time_layout2)
        RoomListTable timeTable;
        /**
         * Background captured once when the holder is built, before any bind can clear it, so
         * disabled rows can get it back later.
         */
        Drawable defaultBackground;

        RoomItemViewHlder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Must follow ButterKnife.bind, since viewItem stays null until the binding has run.
            defaultBackground = viewItem.getBackground();
        }
    }

    /**
     * Holder for the add header; it has no fields, and its click listener is set in
     * onBindViewHolder.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {

        AddViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callbacks raised by row taps; the adapter checks the listener for null before each call.
     */
    public interface RoomListListener {
        void onClickItem(RoomVo vo);

        void onClickEdit(RoomVo vo);

        void onClickDel(RoomVo vo);

        void onOpen(RoomVo vo);

        void onSuspend(RoomVo vo);

        void onClickSuspendItem(RoomVo vo);

        void onAdd();

        void onClickMeetingRoom(RoomVo vo);
    }
}
