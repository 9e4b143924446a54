/*
 * Shows a list of activities, one row per ActivityVO, with its name, registration count against
 * the limit, sponsor, registration deadline and a colored status label. The adapter uses the
 * caller's list itself rather than a copy. Clicks on a row pass that row's ActivityVO to an
 * ItemClickListener, but only if the listener was set before the row was bound.
 */
package com.belrebex.qoffice.biz.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, used as is, so changes to it appear in the rows only after they are
     * rebound.
     */
    private List<ActivityVO> activities;
    private ItemClickListener itemClickListener;

    public ActivityListAdapter(Context context, List<ActivityVO> activities) {
        this.activities = activities;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return activities != null && activities.size() > 0 ? activities.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_activity_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActivityVO activity = activities.get(position);
        holder.activityName.setText(activity.getTheme());
        // The count shows as registered over limit, e.g. 3/10; a limit of 0 or less shows 3/
        // followed by the no-limit text instead.
        if(activity.getUplimitCount() > 0){
            holder.activityTime.setText(activity.getRegisterCount() + "/" + activity.getUplimitCount());
        } else {
            holder.activityTime.setText(activity.getRegisterCount() + "/" + context.getString(R.string.activity_no_limit));
        }
        // Each resource string is used as a format pattern with one argument: the sponsor's name
        // here and the deadline formatted by TimeFormatUtils below.
        holder.activitySponsor.setText(String.format(context.getString(R.string.activity_sponsor), activity.getSponsor().getName()));
        holder.activityDeadline.setText(String.format(context.getString(R.string.activity_deadline), TimeFormatUtils.formatSmartDateTime(activity.getRegDeadline())));
        // Statuses 0 to 3 each set their own text and color, and 2 and 3 share the gray color.
        switch (activity.getStatus()){
            case 0:
                holder.activityStatus.setText(R.string.activity_status_active);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_a_green));
                break;
            case 1:
                holder.activityStatus.setText(R.string.activity_status_deadline);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_brand));
                break;
            case 2:
                holder.activityStatus.setText(R.string.activity_status_cancel);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_gray4));
                break;
            case 3:
                holder.activityStatus.setText(R.string.activity_status_invalid);
                holder.activityStatus.setTextColor(context.getResources().getColor(R.color.c_gray4));
                break;
        }
        // The listener is read at bind time, so rows bound before setItemClickListener get no
        // click handler until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                notifyItemClick(activity,view);
            });
        }
    }

    /**
     * The clicked view is not passed on; the listener only receives the activity.
     */
    private void notifyItemClick(ActivityVO activity, View v) {
        itemClickListener.onItemClick(activity);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_time)
        TextView activityTime;
        @BindView(R.id.activity_name)
        TextView activityName;
        @BindView(R.id.activity_status)
        TextView activityStatus;
        @BindView(R.id.activity_sponsor)
        TextView activitySponsor;
        @BindView(R.id.activity_deadline)
        TextView activityDeadline;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the ActivityVO of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(ActivityVO activity);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
