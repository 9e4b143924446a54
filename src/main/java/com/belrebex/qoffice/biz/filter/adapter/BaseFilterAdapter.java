/*
 * Shows each FilterData section as one RecyclerView row and writes the user's picks straight into
 * that FilterData, so the list given to the constructor is the state the screen reads back. A type
 * 1 row shows its begin and end times in the section's timeStyle. Tapping either time opens a
 * picker; toTime turns the picked text into a moment on the section's day, which is stored only
 * when the section's check, if set, accepts it. Any other type lists its cells as FilterTextViews
 * that toggle the view and the section's selected list together. reset clears every section and
 * redraws.
 */
package com.belrebex.qoffice.biz.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.timepicker.DateTimePickerDialog;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.filter.model.FilterData;
import com.belrebex.qoffice.biz.filter.widget.FilterTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sections of the filter screen: a row of choices for a type 0 section, a begin and an end
 * time for a type 1 section (each time checked by the section's CheckTimeListener).
 */
public class BaseFilterAdapter extends RecyclerView.Adapter<BaseFilterAdapter.ViewHolder> {

    /**
     * Held as given, not copied: every pick and time change lands in these FilterData objects.
     */
    private final List<FilterData> filters;
    private final Context context;

    public BaseFilterAdapter(List<FilterData> filters, Context context) {
        this.filters = filters;
        this.context = context;
    }

    /** Every section back to nothing picked. */
    public void reset() {
        // Rebinding after the clear makes each row read the emptied state, so visible picks and
        // times vanish at once.
        for (FilterData data : filters) {
            data.reset();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_base_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterData data = filters.get(position);
        holder.title.setText(data.getTitle());
        // Rows are recycled, so the previous section's cells must go before this section's are
        // added, or a reused row would show both.
        holder.cells.removeAllViews();
        if (data.getType() == 1) {
            holder.cells.setVisibility(View.GONE);
            holder.timeLayout.setVisibility(View.VISIBLE);
            // format gives an empty string for 0, so an unpicked time shows blank.
            holder.begin.setText(format(data, data.getBegTime()));
            holder.end.setText(format(data, data.getEndTime()));
            // Set on every bind so the listeners refer to this row's section and holder, not to
            // those of the row's last use.
            holder.begin.setOnClickListener(v -> pickTime(data, holder, true));
            holder.end.setOnClickListener(v -> pickTime(data, holder, false));
        } else {
            holder.cells.setVisibility(View.VISIBLE);
            holder.timeLayout.setVisibility(View.GONE);
            for (FilterData.FilterCell cell : data.getItems()) {
                FilterTextView cellView = new FilterTextView(context);
                cellView.setText(cell.getName());
                // Read from the data, not the view, so a recycled view shows the right state;
                // contains matches the same cell object, as FilterCell does not override equals.
                cellView.setSelected(data.getSelectedItems().contains(cell));
                cellView.setOnClickListener(v -> {
                    // Data and view are flipped together, so they stay in step without a rebind.
                    data.toggleSelected(cell);
                    cellView.toggleSelected();
                });
                // 12 dp in pixels, truncated: at density 2.0 pad is 24 px and the top margin 12
                // px; at 1.5 pad is 18 px and the margin 9 px.
                int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
                cellView.setPadding(pad, pad, pad, pad);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = pad / 2;
                holder.cells.addView(cellView, params);
            }
        }
    }

    private static String format(FilterData data, long time) {
        // A time of 0 or less means not picked and formats to an empty string.
        return time > 0 ? new SimpleDateFormat(data.getTimeStyle(), Locale.getDefault()).format(new Date(time)) : "";
    }

    /** The picked time on the section's day. */
    static long toTime(FilterData data, String picked) throws ParseException {
        Calendar pickedTime = Calendar.getInstance();
        pickedTime.setTime(new SimpleDateFormat(data.getTimeStyle(), Locale.getDefault()).parse(picked));
        Calendar day = Calendar.getInstance();
        // Only hour and minute of the picked text are kept, and they land on the dateOffset day,
        // or on today when dateOffset is 0: picked 09:30 gives that day at 09:30:00.000.
        day.setTimeInMillis(data.getDateOffset() > 0 ? data.getDateOffset() : System.currentTimeMillis());
        day.set(Calendar.HOUR_OF_DAY, pickedTime.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, pickedTime.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private void pickTime(FilterData data, ViewHolder holder, boolean begin) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(context, data.getTimeStyle(), selectTime -> {
            long time;
            try {
                time = toTime(data, selectTime);
            } catch (ParseException e) {
                // Text the section's pattern cannot parse leaves the stored time and the shown
                // text unchanged.
                return;
            }
            FilterData.CheckTimeListener check = data.getCheckListener();
            if (begin) {
                // The begin is checked against the current end (0 if none picked) and the end
                // against the current begin; a refused time changes nothing.
                if (check == null || check.checkBeginTime(time, data.getEndTime())) {
                    data.setBegTime(time);
                    holder.begin.setText(format(data, time));
                }
            } else if (check == null || check.checkEndTime(data.getBegTime(), time)) {
                data.setEndTime(time);
                holder.end.setText(format(data, time));
            }
        }, () -> {
            // The dialog's second callback empties only the side that was opened: its time back to
            // 0 and its text blank.
            if (begin) {
                data.setBegTime(0);
                holder.begin.setText("");
            } else {
                data.setEndTime(0);
                holder.end.setText("");
            }
        });
        dialog.show();
        long shown = begin ? data.getBegTime() : data.getEndTime();
        // The picker starts at the stored time, or at now when that side has none.
        dialog.setTimeMillis(shown > 0 ? shown : System.currentTimeMillis());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return filters == null ? 0 : filters.size();
    }

    /**
     * Looks the row's views up once per inflated row; timeLayout, begin and end serve type 1
     * sections, cells all others.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout cells;
        final View timeLayout;
        final TextView begin;
        final TextView end;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filter_title);
            cells = itemView.findViewById(R.id.filter_cells);
            timeLayout = itemView.findViewById(R.id.filter_time_layout);
            begin = itemView.findViewById(R.id.tv_filter_begin);
            end = itemView.findViewById(R.id.tv_filter_end);
        }
    }
}
