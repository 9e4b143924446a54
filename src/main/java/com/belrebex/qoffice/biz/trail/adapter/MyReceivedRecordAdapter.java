/*
 * Shows a paged list of received trail records, where each row is either a date header (view type
 * 0) or a record card; the LoadMoreAdapter base class handles the load-more footer and the empty
 * view. onBindItemViewHolder fills a card from the record's times, parsed start and end points,
 * distance and duration. It also marks cross-day and abnormally closed trails and sets the card's
 * bottom margin from the row that follows. addRecords merges a further page into the shared
 * dataList, and a tap on a card reports its record id to the listener set through the
 * RecordClickListener overload of setOnLoadMoreListener.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.ReceivedRecordListVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecord;

import java.util.List;

public class MyReceivedRecordAdapter extends LoadMoreAdapter<ReceivedRecordListVo> {


    public MyReceivedRecordAdapter(Context context, List<ReceivedRecordListVo> data) {
        super(context, data);

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // view type 0 is the date header
        if(viewType == 0){
            // Type 0 gets a header and any other type gets a record card; the footer and empty
            // types never reach here because the base class builds them.
            return new HeaderHolder(inflater.inflate(R.layout.item_traild_record_header, parent, false));
        }else {
            return new RecordViewHolder(inflater.inflate(R.layout.item_trail_received_record, parent, false));
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only item rows are bound here, so position indexes dataList directly.
        ReceivedRecordListVo vo = dataList.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).txtDate.setText(vo.getDateDes());
        } else if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            final TrailReceivedRecord record = vo.getTrailRecord();
            recordHolder.mTxtStartTime.setText(TimeUtils.formatTimeOfDay(record.getStartTime()));
            recordHolder.mTxtStartAddress.setText(TrailUtils.addressOrDefault(TrailUtils.parseLocation(record.getStartPoint())));
            recordHolder.mTxtEndTime.setText(TimeUtils.formatTimeOfDay(record.getEndTime()));
            recordHolder.mTxtEndAddress.setText(TrailUtils.addressOrDefault(TrailUtils.parseLocation(record.getEndPoint())));

            // The cross-day tag is shown only when TrailUtils.isDifferentDay reports the start and
            // end times apart, and it is hidden otherwise, because recycled holders keep the
            // previous row's visibility.
            if (TrailUtils.isDifferentDay(record.getStartTime(), record.getEndTime())) {
                recordHolder.mTxtCrossDay.setVisibility(View.VISIBLE);
            } else {
                recordHolder.mTxtCrossDay.setVisibility(View.GONE);
            }
            // close type 0 means the trail ended normally
            if (record.getCloseType() == 0) {
                // Both branches set the visibility and the colors, so a recycled card never keeps
                // the abnormal styling of an earlier record.
                recordHolder.mTxtAbnormalClose.setVisibility(View.GONE);
                recordHolder.mTxtEndTime.setTextColor(context.getResources().getColor(R.color.c_gray4));
                recordHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(R.color.c_gray4));
            } else {
                recordHolder.mTxtAbnormalClose.setVisibility(View.VISIBLE);
                recordHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_a_red));
                recordHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_a_red));
            }
            // Distance is formatted to one decimal place for trail_distance_des. The duration
            // below divides the millisecond difference in long arithmetic before the int cast, so
            // 5,400,000 ms gives 90 and 119,999 ms gives 1.
            recordHolder.mTxtDistance.setText(context.getString(R.string.trail_distance_des, DensityUtils.formatDecimal(record.getDistance(), 1)));
            // The duration is end minus start, in whole minutes.
            recordHolder.mTxtTime.setText(TrailUtils.formatMinutes((int) ((record.getEndTime() - record.getStartTime()) / 60000)));


            // The cast requires the card's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recordHolder.mRlRecordContainer.getLayoutParams();
            // A card followed by a row whose getType is not 0 gets record_margin_bottom below it.
            // The last row, or a card followed by a type-0 row, gets 0. The margin is set in both
            // cases so that recycled cards do not keep an old value.
            if (dataList.size() > position + 1 && dataList.get(position + 1).getType() != 0) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, context.getResources().getDimensionPixelSize(R.dimen.record_margin_bottom));
            } else {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
            }

            // A new listener is set on every bind and captures this row's record, so a recycled
            // card reports the id of the record it currently shows.
            recordHolder.mRlRecordContainer.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if(recordClickListener != null){
                        recordClickListener.OnRecordClick(record.getRecordId());
                    }
                }
            });

            recordHolder.mTxtName.setText(record.getUserName());
            recordHolder.mAvatarImageView.setAvatar(record.getUserName(), record.getUid());

        }

    }

    /**
     * Appends items not already present, judged by equals. If list is empty, nothing is added,
     * yet the adapter is still notified.
     */
    public void addRecords(List<ReceivedRecordListVo> list) {
        if (dataList != null && !CollectionUtils.isEmpty(list)) {
            for (ReceivedRecordListVo data : list) {
                // Each check scans the whole current list, so merging m items into n costs about n
                // times m comparisons.
                if (!dataList.contains(data)) {
                    dataList.add(data);
                }
            }
        }
        // notifyDataSetChanged rebinds every row, footer included, so a loading flag changed
        // before this call is shown as well.
        notifyDataSetChanged();
    }

    /**
     * Null until it is set; taps on cards are ignored while it is null.
     */
    private RecordClickListener recordClickListener;

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_date)
        TextView txtDate;

        public HeaderHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView mTxtName;
        @BindView(R.id.ai_avatar)
        AvatarImageView mAvatarImageView;
        @BindView(R.id.txt_start_time)
        TextView mTxtStartTime;
        @BindView(R.id.txt_start_address)
        TextView mTxtStartAddress;
        @BindView(R.id.txt_end_time)
        TextView mTxtEndTime;
        @BindView(R.id.txt_end_address)
        TextView mTxtEndAddress;
        @BindView(R.id.txt_abnormal_close)
        TextView mTxtAbnormalClose;
        @BindView(R.id.txt_cross_day)
        TextView mTxtCrossDay;
        @BindView(R.id.txt_distance)
        TextView mTxtDistance;
        @BindView(R.id.txt_time)
        TextView mTxtTime;
        @BindView(R.id.rl_record_container)
        RelativeLayout mRlRecordContainer;


        public RecordViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Overloads the base setOnLoadMoreListener by parameter type. This one stores the record click
     * listener, while the base version keeps the load-more listener.
     */
    public void setOnLoadMoreListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }


    public interface RecordClickListener {

        void OnRecordClick(long recordId);
    }
}
