/*
 * Shows meeting-room records, each either an ApproveElem or a BookRoomVo, as rows of time range,
 * purpose, room name and a status badge. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindHolder, where per-type getters fill local defaults that then drive
 * both the row's content and the screen its click opens. The approval flag given at construction
 * decides which kind of item shows a badge and whether that badge is grey. The list is kept by
 * reference, so the caller owns it and must notify the adapter after changing it.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.chat.SmileUtils;
import com.zendarel.util.CollectionUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.meetingroom.ApproveElem;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomUtils;
import com.belrebex.qoffice.biz.meetingroom.RoomOrderDetailActivity;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindHelper;

import java.util.ArrayList;

/**
 * The raw adapter type means onBindViewHolder casts every holder to MViewHolder, which holds
 * because inflateViewHolder creates that holder for every view type.
 */
public class HistoryAdapter<T> extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<T> items;
    private long userId;
    /**
     * When true, only ApproveElem rows get a badge and it is grey. When false, only the other rows
     * get one, in their status color.
     */
    private boolean approvalMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public HistoryAdapter(Context context, ArrayList<T> items, long userId, boolean isApproval) {
        this.context = context;
        this.items = items;
        this.userId = userId;
        approvalMode = isApproval;

    }

    /**
     * Returns the bid of the last item. It returns 0 when the list is null or empty, or when the
     * last item is neither known type.
     */
    public long getLastBid() {
        if (CollectionUtils.isEmpty(items)){
            return 0;
        }
        T t = items.get(items.size() - 1);
        if(t instanceof ApproveElem){
            return ((ApproveElem)t).getBid();
        }else if(t instanceof BookRoomVo){
            return ((BookRoomVo)t).getBid();
        }
        return 0;
    }

    public MViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(context).inflate(R.layout.item_my_meeting, parent, false);

        return new MViewHolder(holder);
    }

    /**
     * The locals start as "no badge" (status -1), "not an approval item" (approveItem 0) and not
     * canceled. An item of any other type keeps these defaults and an empty time.
     */
    public void bindHolder(MViewHolder holder, int position) {
        boolean canceled = false;
        String approveId = "";
        String talk = "";
        String msg = "";
        String timeRange;
        int approveStatus = -1;
        int approveItem = 0;

        T item = items.get(position);

        if (item instanceof ApproveElem) {

            timeRange = MeetingRoomUtils.formatTimeRange(((ApproveElem) item).getBeginTime(),
                    ((ApproveElem) item).getEndTime());
            approveId = ((ApproveElem) item).getApproveId();
            // This is the only place approveItem is set, so only ApproveElem rows count as
            // approval items for the badge rule below.
            approveItem = 1;
            approveStatus = ((ApproveElem) item).getApproveStatus();
            talk = ((ApproveElem) item).getPurpose();
            msg = ((ApproveElem) item).getRoomName();
        } else if (item instanceof BookRoomVo) {
            timeRange = MeetingRoomUtils.formatTimeRange(((BookRoomVo) item).getBeginTime(),
                    ((BookRoomVo) item).getEndTime());
            approveStatus = ((BookRoomVo) item).getApproveStatus();
            // Only bookings carry a canceled flag; approval items always stay not canceled.
            canceled = ((BookRoomVo) item).getIsCanceled();
            approveId = ((BookRoomVo) item).getApproveId();
            talk = ((BookRoomVo) item).getPurpose();
            msg = ((BookRoomVo) item).getRoomName();
        } else {
            timeRange = "";
        }

        holder.timeTv.setText(timeRange);
        if(TextUtils.isEmpty(talk)){
            holder.purposeTv.setVisibility(View.GONE);
        }else{
            holder.purposeTv.setVisibility(View.VISIBLE);
            // Smiley images are sized to the current text size plus 2dp. For example, 40px text
            // gives 40 plus the pixel value of 2dp.
            int size = (int) holder.purposeTv.getTextSize() + DensityUtils.dp2px(2);
            holder.purposeTv.setText(SmileUtils.parseSmile(context, talk, size));

        }

        holder.textIcon.setText(com.belrebex.base.R.string.icon_font_weizhi);
        holder.textTv.setText(msg);

        // Status is shown only for approval items in approval mode, and for other items otherwise
        if (!((approvalMode && approveItem != 0) || (!approvalMode && approveItem == 0))) {
            holder.statusView.setVisibility(View.GONE);
        } else if (canceled) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.status_cancel);

            int color = ContextCompat.getColor(context, R.color.c_gray4);
            holder.statusView.setColors(color, color);
        } else if (approveStatus == -1) {
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            // As used here, res[0] is a color resource and res[1] a string resource for the
            // status.
            int[] res = MeetingRoomUtils.getStatusResources(approveStatus);
            holder.statusView.setText(res[1]);

            int color = ContextCompat.getColor(context, res[0]);
            // In approval mode the text still follows the status but the color is always grey.
            if (approvalMode){
                color = ContextCompat.getColor(context, R.color.c_gray4);
            }

            holder.statusView.setColors(color, color);
        }

        // approveId and approveStatus are reassigned above, so they are not effectively final.
        // Copying them lets the anonymous listener capture them.
        String finalApproveId = approveId;
        int statusCopy = approveStatus;
        // The listener is replaced on each bind, so a recycled row always opens the item it
        // currently shows. The debouncing base class filters rapid repeat taps.
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if(item instanceof BookRoomVo){
                    BookRoomVo vo = (BookRoomVo) item;
                    // Bookings route by status: -2 opens room approval for the meeting invite, -1
                    // and 1 open detail screens, and any other status opens the approval web page.
                    if (statusCopy == -2) {
                        MeetRemindHelper.openRoomApproval(context,vo.getMeetingInviteId(), userId);

                    }else if(statusCopy == -1){
                        // An invite id of -1 means the booking has no meeting invite. It then
                        // opens the order detail for the current organization instead.
                        if(vo.getMeetingInviteId() != -1L){
                            MeetRemindDetailActivity.startWithBookRoom(context, vo.getMeetingInviteId(), vo.getBid());
                        }else {
                            RoomOrderDetailActivity.start(context, AccountManager2.getInstance().getCurrentOrgId(),
                                    vo.getBid(), vo.getRoomName());
                        }
                    }else if(statusCopy == 1){
                        MeetRemindDetailActivity.startWithBookRoom(context, vo.getMeetingInviteId(), vo.getBid());
                    }else {
                        String approveUrl = "https://approve-api.example/approve/1/index.html#/detail/" + finalApproveId;
                        CommonWebViewActivity.start(context, approveUrl, userId);
                    }
                }else {
                    // Every ApproveElem row, and any row of another type, opens the approval web
                    // page for its approveId.
                    String approveUrl = "https://approve-api.example/approve/1/index.html#/detail/" + finalApproveId;
                    CommonWebViewActivity.start(context, approveUrl, userId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one and yields no rows.
        if ( CollectionUtils.isEmpty(items)){
            return 0;
        }
        return items.size();
    }

    /**
     * Static nested holder whose annotated fields are filled by ButterKnife.bind in its
     * constructor.
     */
    static class MViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.purpose_tv)
        TextView purposeTv;
        @BindView(R.id.status_view)
        CustomizedButton statusView;
        @BindView(R.id.text_icon)
        FontIcon textIcon;
        @BindView(R.id.text_tv)
        TextView textTv;

        MViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
