/*
 * Shows a day of room bookings as two rows of inflated hour items: hours 0 to 11 in the first row
 * and 12 to 23 in the second, each row led by a header. setData converts bookings into slotMap,
 * keyed by hour, with one flag for each half-hour. rebuildRows then recreates every child view
 * from that map and shows a left or right marker for each booked half. Enabled mode shows both
 * markers on every hour regardless of the map.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.util.CollectionUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.meetingroom.model.BookingTimeVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RoomListTimeTableView extends RelativeLayout{

    private Context context;
    @BindView(R.id.row_layout1)
    LinearLayout rowLayout1;
    @BindView(R.id.row_layout2)
    LinearLayout rowLayout2;

    private Map<Integer, TimeSlotStatus> slotMap = new HashMap<>();
    private boolean enabledMode = false;
    private OnTimeClickListener clickListener;

    public RoomListTimeTableView(Context context) {
        this(context, null);
    }

    public RoomListTimeTableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomListTimeTableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout, so binding can find both row
        // layouts. This must come before rebuildRows, which clears and fills them.
        ButterKnife.bind(this, inflater.inflate(R.layout.time_table_view, this));

        // slotMap starts empty, so every marker begins hidden.
        rebuildRows();
    }

    private ArrayList<BookingTimeVo> addTodayRange(ArrayList<BookingTimeVo> list){
        if(list == null){
            list = new ArrayList<>();
        }
        long now = System.currentTimeMillis();
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        BookingTimeVo timeVo = new BookingTimeVo();
        timeVo.setEndTime(now);
        timeVo.setBeginTime(cal.getTimeInMillis());
        list.add(timeVo);
        return list;
    }

    /**
     * Drops any click listener and redraws. Passing false goes back to showing the current
     * slotMap, which is kept.
     */
    public void setEnabledMode(boolean enabled){
        enabledMode = enabled;
        clickListener = null;
        rebuildRows();
    }

    /**
     * Switches back to booking display and replaces slotMap. For today, or time 0, a range from
     * midnight to now is appended to the caller's list.
     */
    public void setData(ArrayList<BookingTimeVo> list, long time, OnTimeClickListener clickListener){

        this.clickListener = clickListener;

        enabledMode = false;
        slotMap = new HashMap<>();

        if(time == 0 || DensityUtils.isToday(time)){
            list = addTodayRange(list);
        }

        // Only reached for another day with no bookings; the rows are rebuilt with every marker
        // hidden.
        if(CollectionUtils.isEmpty(list)){
            rebuildRows();
            return;
        }

        for(BookingTimeVo timeVo : list) {

            int[] begin = toHourMinute(timeVo.getBeginTime());
            String startDay = TimeUtils.formatDate(timeVo.getBeginTime());
            String endDay = TimeUtils.formatDate(timeVo.getEndTime());
            int[] end = new int[2];
            // A booking that ends on a later day is clipped to 23:59.
            if (!startDay.equals(endDay)) {
                end[0] = 23;
                end[1] = 59;
            } else {
                end = toHourMinute(timeVo.getEndTime());
            }

            // Same-hour booking: flags are added to any already stored for that hour. Example:
            // 14:00 to 14:30 gives a diff of 30 starting at :00, so only the first half is marked.
            if(begin[0] == end[0]){
                TimeSlotStatus status;
                if(slotMap.get(begin[0]) == null) {
                    status = new TimeSlotStatus();

                }
                else{
                    status = slotMap.get(begin[0]);
                }

                int diffTime = end[1] - begin[1];
                if (diffTime > 30) {
                    status.first = true;
                    status.second = true;
                } else if (diffTime == 30) {
                    // 第一个时间段
                    if (begin[1] == 0) {
                        status.first = true;
                    }
                    // 第二个时间区间 // 30 - 60
                    else if (begin[1] == 30) {
                        status.second = true;
                    } else {
                        status.first = true;
                        status.second = true;
                    }
                } else if (diffTime == 0) {
                    // A zero-length booking fills both halves of every hour.
                    for(int i = 0; i < 24; i++){
                        status = new TimeSlotStatus();
                        status.first = true;
                        status.second = true;
                        slotMap.put(i, status);
                    }
                }else if (begin[1] < 30 && end[1] <= 30) {
                    status.first = true;
                } else if (begin[1] >= 30 && end[1] > 30) {
                    status.second = true;
                } else if (begin[1] < 30 && end[1] > 30) {
                    // 跨越了两个时间段
                    status.first = true;
                    status.second = true;
                }
                slotMap.put(begin[0], status);
            }
            else{
                // Hour 0 becomes 24 so the loop can count upward; hour 24 is never shown.
                if(end[0] == 0) end[0] = 24;
                // Example: 14:30 to 16:00 marks 14 second only and 15 both. Hour 16 is stored with
                // no flags, because an end minute of 0 adds nothing.
                for(int now = begin[0]; now <= end[0]; now++) {
                    TimeSlotStatus status;
                    if (slotMap.get(now) == null) {
                        status = new TimeSlotStatus();
                    } else {
                        status = slotMap.get(now);
                    }
                    if (now == begin[0]) {
                        // 起始
                        if (begin[1] >= 0 && begin[1] < 30) {
                            status.first = true;
                            status.second = true;
                        } else {
                            status.second = true;
                        }
                    }
                    // 结束
                    else if (now == end[0]) {
                        if (end[1] > 0 && end[1] <= 30) {
                            status.first = true;
                        } else if (end[1] != 0) {
                            status.first = true;
                            status.second = true;
                        }
                    } else {
                        status.first = true;
                        status.second = true;
                    }
                    slotMap.put(now, status);
                }
            }


        }
        rebuildRows();
    }

    /**
     * Nonzero seconds push the minute up by one, so the result can be {h, 60}.
     */
    private int[] toHourMinute(long time) {
        int[] hourMin = new int[2];
        Calendar cal = TimeUtils.getCalendar();
        cal.setTimeInMillis(time);
        hourMin[0] = cal.get(Calendar.HOUR_OF_DAY);

        int second = cal.get(Calendar.SECOND);
        if (second > 0) {
            hourMin[1] = cal.get(Calendar.MINUTE) + 1;
        } else {
            hourMin[1] = cal.get(Calendar.MINUTE);
        }


        return hourMin;
    }

    /**
     * Removes all children and inflates 24 new items on each call. A header goes in front of hour
     * 0 in row 1 and in front of hour 12 in row 2, so each row gets a header plus 12 hours. Items
     * are inflated against rowLayout1 without being attached, which gives them LinearLayout params
     * before they are added to their row.
     */
    private void rebuildRows(){
        rowLayout1.removeAllViews();
        rowLayout2.removeAllViews();

        for(int i = 0; i < 24; i ++){
            if(i == 0 || i == 12){
                View headerView = LayoutInflater.from(context).inflate(R.layout.time_table_item_header, rowLayout1, false);
                TextView headerTV = headerView.findViewById(R.id.text_tv);
                if(i == 0) {
                    headerTV.setText("上午");
                    rowLayout1.addView(headerView);
                }
                else {
                    headerTV.setText("下午");
                    rowLayout2.addView(headerView);
                }

            }
            View timeView = LayoutInflater.from(context).inflate(R.layout.time_table_item, rowLayout1, false);
            MViewHolder holder = new MViewHolder(timeView);
            holder.timeTv.setText(String.valueOf(i));

            TimeSlotStatus status = slotMap.get(i);
            // Enabled mode shows both markers and the darker label for every hour and ignores
            // slotMap.
            if(enabledMode){
                holder.leftView.setVisibility(VISIBLE);
                holder.rightView.setVisibility(VISIBLE);
                holder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
            }
            else {
                holder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray5));
                // With no entry, both markers are hidden and the label stays light. If either half
                // is booked, the label turns grey4.
                if (status == null) {
                    holder.leftView.setVisibility(GONE);
                    holder.rightView.setVisibility(GONE);
                } else {
                    if (status.first) {
                        holder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
                        holder.leftView.setVisibility(VISIBLE);
                    } else {
                        holder.leftView.setVisibility(GONE);
                    }

                    if (status.second) {
                        holder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray4));
                        holder.rightView.setVisibility(VISIBLE);
                    } else {
                        holder.rightView.setVisibility(GONE);
                    }
                }
            }
            if(i < 12) {
                rowLayout1.addView(timeView);
            }
            else{
                rowLayout2.addView(timeView);
            }
        }
    }

    /**
     * Holds one inflated hour item; Butter Knife binds its two half-hour markers and its label.
     */
    class MViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.left_view)
        View leftView;
        @BindView(R.id.right_view)
        View rightView;
        @BindView(R.id.time_tv)
        TextView timeTv;

        public MViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * first marks minutes 0 to 30 as taken and second marks minutes 30 to 60.
     */
    class TimeSlotStatus{
        public boolean first = false;
        public boolean second = false;
    }

    /**
     * Passed in through setData; setEnabledMode clears it.
     */
    public interface OnTimeClickListener{
        void onClick();
    }
}
