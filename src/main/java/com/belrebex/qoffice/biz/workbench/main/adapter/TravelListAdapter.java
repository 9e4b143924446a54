/*
 * Turns a list of WorkBenchTypeItemVO rows into RecyclerView rows that all share one inflated
 * layout, telling them apart by the item's type, which also serves as the view type. The click
 * listener is chosen once per created holder from that view type. Binding then fills the title and
 * time texts by the same type, so a holder's listener and contents always match its row kind.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchTypeItemVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.zendarel.time.TimeUtils;

import java.util.List;

/**
 * The travel history's rows (TravelHistoryListActivity), by WorkBenchTypeItemVO's type: 1 a trip (its title
 * and times; a tap goes to the item listener with the row's tag, which the model gives no place for, so it
 * stays null), 2 a day without trips, 7 the last row, which asks for the earlier days (the load-more listener).
 * The list is the caller's, kept by reference.
 */
public class TravelListAdapter extends RecyclerView.Adapter<TravelListAdapter.RowHolder> {
    private final Context context;
    private final List<WorkBenchTypeItemVO> items;
    private final View.OnClickListener loadMoreListener;
    private final View.OnClickListener itemListener;

    public TravelListAdapter(Context context, List<WorkBenchTypeItemVO> items, View.OnClickListener loadMoreListener,
                             View.OnClickListener itemListener) {
        this.context = context;
        // Kept by reference, so the caller's later changes show only after it notifies this
        // adapter.
        this.items = items;
        this.loadMoreListener = loadMoreListener;
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is returned as the view type, so RecyclerView reuses a holder only for
        // rows of the same type, and the listener set in onCreateViewHolder stays right.
        return items.get(position).getType();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_travel_history, parent, false);
        // Type 7 gets the load-more listener and type 1 the item listener; type 2 and any other
        // type get none. Setting it here rather than in binding works because holders are pooled
        // per view type.
        view.setOnClickListener(viewType == 7 ? loadMoreListener : viewType == 1 ? itemListener : null);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        WorkBenchTypeItemVO item = items.get(position);
        switch (item.getType()) {
            case 1:
                WorkbenchDetailVo detail = item.getDetail();
                holder.title.setText(detail.getTitle());
                holder.time.setText(TimeUtils.formatDateTime(detail.getEventStartTime()) + " - "
                        + TimeUtils.formatDateTime(detail.getEventEndTime()));
                holder.time.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.title.setText(TimeUtils.formatDate(item.getTime()));
                holder.time.setText(R.string.workbench4_travel_none);
                holder.time.setVisibility(View.VISIBLE);
                break;
            // Every type besides 1 and 2 lands here, 7 included, showing the earlier-days text
            // with no time line.
            default:
                holder.title.setText(R.string.workbench4_travel_earlier);
                holder.time.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; with a count of 0, RecyclerView asks for no position, so
        // the other methods are not reached.
        return items == null ? 0 : items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        RowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
