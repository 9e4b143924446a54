/*
 * Feeds a RecyclerView of filter rows, where each row is either a set of selectable tags (type 0)
 * or a begin/end date range (type 1) picked through a date dialog. Binding a row wires listeners
 * that write the user's choices straight back into that row's ActivityFilterData, so the data
 * objects, not the views, hold the filter state. The adapter's begDate and endDate fields are
 * shared by all date rows and are refreshed each time a date row is bound, and the pickers and
 * range checks read them. resetFilters restores defaults in the data and rebinds every row.
 */
package com.belrebex.qoffice.biz.activity.adapter;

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

import com.zendarel.utils.ToastUtils;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.widget.timepicker.DateTimePickerDialog;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.core.widget.tagview.FlowLayoutTagView;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData;
import com.belrebex.qoffice.biz.activity.data.ActivityFilterData.FilterCell;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterAdapter extends RecyclerView.Adapter<ActivityFilterAdapter.ViewHolder> {

    /**
     * The adapter holds its own copy of the list passed in, but the ActivityFilterData objects
     * inside are the caller's, so choices written here are visible to the caller.
     */
    private List<ActivityFilterData> filterDatas;
    private Context                  context;
    private LayoutInflater           inflater;
    /**
     * Begin and end in milliseconds of the most recently bound date row, with 0 meaning unset;
     * they serve as range bounds and as the picker's starting time.
     */
    private long                     begDate;
    private long                     endDate;

    public ActivityFilterAdapter(List<ActivityFilterData> filterDatas, Context context) {
        this.filterDatas = new ArrayList<>(filterDatas);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 重置筛选
     */
    public void resetFilters() {
        // Tag rows go back to only the first item selected and date rows to both dates unset; rows
        // of any other type are left alone.
        for (ActivityFilterData data : filterDatas) {
            if(data.getType() == 0){
                data.clearItemSelected();
                data.addItemSelected(0);
            }
            if(data.getType() == 1){
                data.setBegDate(0);
                data.setEndDate(0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ActivityFilterData filterData = filterDatas.get(position);
        holder.filterTitle.setText(filterData.getTitle());
        // The row type decides which of the two input areas is visible.
        if (filterData.getType() == 0) {
            holder.linearFilterDatas.setVisibility(View.VISIBLE);
            holder.linearDateInput.setVisibility(View.GONE);
            holder.linearFilterDatas.setDataAndSelect(filterData.getItems(), filterData.getSelectedItems());
            // Index 0 is marked as the exclusive tag, and the listener below never stores item 0
            // together with other items.
            holder.linearFilterDatas.setExclusiveIndex(0);
            final List<FilterCell> items = filterData.getItems();
            holder.linearFilterDatas.setOnItemClickListener(new FlowLayoutTagView.OnTagSelectionListener() {
                @Override
                public void onItemAdd(int position) {
                    // Picking item 0 drops all other selections, and picking any other item drops
                    // item 0. For example, with item 0 selected, choosing item 2 leaves only item
                    // 2.
                    if(position == 0) {
                        filterData.clearItemSelected();
                    } else {
                        filterData.removeItemSelected(items.get(0));
                    }
                    filterData.addItemSelected(items.get(position));
                }
                @Override
                public void onItemRemove(int position) {
                    // For example, deselecting item 2 when it is the only choice leaves item 0
                    // selected.
                    filterData.removeItemSelected(items.get(position));
                    //至少保持一个选中
                    if(filterData.noItemSelected()){
                        filterData.addItemSelected(items.get(0));
                    }
                }
            });
        } else if (filterData.getType() == 1) {
            holder.linearFilterDatas.setVisibility(View.GONE);
            holder.linearDateInput.setVisibility(View.VISIBLE);
            // This overwrites the shared adapter fields with this row's dates, so with several
            // date rows the last one bound wins.
            begDate = filterData.getBegDate();
            endDate = filterData.getEndDate();
            // A stored value of 0 or less shows an empty field.
            holder.tvBeginDate.setText(begDate > 0 ? TimeUtils.formatDate(begDate) : "");
            holder.tvEndDate.setText(endDate > 0 ? TimeUtils.formatDate(endDate) : "");
            // The debouncing listener drops taps that come right after a handled one.
            holder.tvBeginDate.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The picker uses a day-only pattern; its first callback receives the chosen
                    // date as text and its second clears the begin date.
                    TimePickerDialog dialog = new DateTimePickerDialog(context, "yyyy-MM-dd",
                            new TimePickerDialog.OnDateSelectedListener() {
                                @Override
                                public void onDateSelected(String selectTime) {
                                   updateBegDate(filterData, holder, selectTime);
                                }
                            }, () -> clearBegDate(filterData, holder));
                    dialog.show();
                    // The picker opens on the stored begin date, or on the current time when none
                    // is set.
                    dialog.setTimeMillis(begDate > 0 ? begDate : System.currentTimeMillis());
                }

                private void updateBegDate(ActivityFilterData filterData, ViewHolder holder, String selectTime) {
                    // The local value shadows the field until the check passes. A begin later than
                    // a set end is rejected with a toast and nothing changes, e.g. end 1000 and
                    // picked begin 2000. Equal values are accepted, and an end of 0 means no upper
                    // bound.
                    long begDate = TimeUtils.parseDate(selectTime);
                    if (endDate > 0 && begDate > endDate) {
                        ToastUtils.showToast(context, R.string.begin_time_bigger);
                        return;
                    }
                    ActivityFilterAdapter.this.begDate = begDate;
                    filterData.setBegDate(begDate);
                    holder.tvBeginDate.setText(TimeUtils.formatDate(begDate));
                }

                private void clearBegDate(ActivityFilterData filterData, ViewHolder holder){
                    // Clearing sets the field and the data to 0, the same unset value resetFilters
                    // uses.
                    begDate = 0 ;
                    filterData.setBegDate(0);
                    holder.tvBeginDate.setText("");
                }
            });
            holder.tvEndDate.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    TimePickerDialog dialog = new DateTimePickerDialog(context, "yyyy-MM-dd",
                            new TimePickerDialog.OnDateSelectedListener() {
                                @Override
                                public void onDateSelected(String selectTime) {
                                    updateEndDate(filterData, holder, selectTime);
                                }
                            }, () -> clearEndDate(filterData, holder));
                    dialog.show();
                    dialog.setTimeMillis(endDate > 0 ? endDate : System.currentTimeMillis());
                }

                private void updateEndDate(ActivityFilterData filterData, ViewHolder holder, String selectTime) {
                    // An end earlier than a set begin is rejected with a toast; a begin of 0 means
                    // no lower bound, so any end is accepted.
                    long endDate = TimeUtils.parseDate(selectTime);
                    if (begDate > 0 && endDate < begDate) {
                        ToastUtils.showToast(context, R.string.end_time_smaller);
                        return;
                    }
                    ActivityFilterAdapter.this.endDate = endDate;
                    filterData.setEndDate(endDate);
                    holder.tvEndDate.setText(TimeUtils.formatDate(endDate));
                }

                private void clearEndDate(ActivityFilterData filterData, ViewHolder holder){
                    endDate = 0 ;
                    filterData.setEndDate(0);
                    holder.tvEndDate.setText("");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise its size.
        return filterDatas != null && filterDatas.size() > 0 ? filterDatas.size() : 0;
    }

    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields from the inflated item
     * layout in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_title)
        TextView filterTitle;
        @BindView(R.id.linear_filter_datas)
        FlowLayoutTagView<FilterCell> linearFilterDatas;
        @BindView(R.id.tv_begin_date)
        TextView tvBeginDate;
        @BindView(R.id.tv_end_date)
        TextView tvEndDate;
        @BindView(R.id.linear_date_input)
        LinearLayout linearDateInput;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
