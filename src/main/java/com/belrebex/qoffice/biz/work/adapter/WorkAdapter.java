/*
 * Turns the work tab's rows into views in three steps. getItemViewType passes a supported list
 * type through as the view type and maps every other type to SPACER. onCreateViewHolder picks a
 * holder class from that type. onBindViewHolder then picks by holder class and casts the row's
 * data to what that holder takes. One headerView instance serves every header row. The
 * recommendations arrive apart from the rows, are kept here and are handed to the template holder
 * on each bind.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.qoffice.biz.work.SceneSettingActivity;
import com.belrebex.qoffice.biz.work.WorkCardCallback;
import com.belrebex.qoffice.biz.work.WorkSceneSettingActivity;
import com.belrebex.qoffice.biz.work.adapter.workholder.GridAppBannerHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.GridAppHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.IndustryTempHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.IndustryViewHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.NoticeHolder;
import com.belrebex.qoffice.biz.work.adapter.workholder.PersonalViewHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.worklist.WorkListData;
import com.belrebex.qoffice.biz.work.model.worklist.WorkPersonal;

import java.util.ArrayList;
import java.util.List;

/**
 * The work tab's list (WorkFragment), one row per WorkListData, its type the list type WorkMapper gives:
 * 1 the user's greeting with the backlog and apply counts, 2 and 14 the header (network hint, switch bar),
 * 4 the common tools' grid, 3, 16 and 17 a card of apps (expandable, reordered by dragging), 5 and 23 the
 * banner, 18 the industry template with its recommendations, 24 the announcements; 22, the row above the scene
 * cards 7 to 11, opens the scene settings (WorkSceneSettingActivity) and a scene card the order of its apps
 * (SceneSettingActivity), both with request 1002, on which WorkFragment reloads; the other types (the
 * scene cards 12 and 13, the dividers 6, 20 and 9999) are plain spacer rows.
 */
public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every type not listed in getItemViewType becomes 0, so all spacer rows share one view type
     * and recycle together; for example, types 12, 6 and 9999 all land here.
     */
    private static final int SPACER = 0;

    private final Activity activity;
    private final View headerView;
    private final WorkCardCallback callback;
    /**
     * Held by reference, not copied; setData replaces it and redraws everything.
     */
    private List<WorkListData> items;
    /**
     * Only the industry template row reads this list, and it reads it on each bind.
     */
    private List<RecommendData> recommendations = new ArrayList<>();

    public WorkAdapter(Activity activity, List<WorkListData> items, View headerView, WorkCardCallback callback) {
        this.activity = activity;
        this.items = items;
        this.headerView = headerView;
        this.callback = callback;
    }

    public void setData(List<WorkListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** The industry template's recommendations came; position is the template row's. */
    public void updateRecommend(List<RecommendData> list, int position) {
        // A null list becomes empty, so bindData never gets null.
        recommendations = list == null ? new ArrayList<>() : list;
        // Only the row at position is rebound; the new list reaches the template only when its own
        // row is bound.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is the view type itself for these cases, so onCreateViewHolder switches on the
        // same numbers: a row of type 16 gives 16, which builds an IndustryViewHolder.
        switch (items.get(position).getType()) {
            case 1:
            case 2:
            case 14:
            case 4:
            case 3:
            case 16:
            case 17:
            case 5:
            case 23:
            case 18:
            case 24:
            case 22:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return items.get(position).getType();
            default:
                return SPACER;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        switch (viewType) {
            case 1:
                return new PersonalViewHolder(inflater.inflate(R.layout.item_work_personal, parent, false), activity);
            case 2:
            case 14:
                // The same header View serves every header holder, so it is taken off any former
                // parent first; Android refuses to add a view that still has a parent.
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                // RecyclerView needs its own LayoutParams on an item view; this one is full width
                // and as tall as its content.
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new PlainHolder(headerView);
            case 4:
                return new GridAppHolder(inflater.inflate(R.layout.item_work_grid_apps, parent, false), activity, this);
            case 3:
            case 16:
            case 17:
                return new IndustryViewHolder(inflater.inflate(R.layout.item_work_industry_card, parent, false), activity,
                        this, callback);
            case 5:
            case 23:
                return new GridAppBannerHolder(inflater.inflate(R.layout.item_work_banner, parent, false), activity);
            case 18:
                return new IndustryTempHolder(inflater.inflate(R.layout.item_work_industry_temp, parent, false), activity);
            case 24:
                return new NoticeHolder(inflater.inflate(R.layout.item_work_notice, parent, false), activity);
            case 22:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // The row above the scenes and the scene cards share one layout; bindScene tells
                // them apart by whether a card is given.
                return new PlainHolder(inflater.inflate(R.layout.services10_item_work_scene_row, parent, false));
            default:
                // Reached only by SPACER; the spacer rows get nothing from onBindViewHolder.
                return new PlainHolder(inflater.inflate(R.layout.item_work_placeholder_gray, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast below must match the row type: a grid, card, template or scene row whose data
        // is not a HomeCardVo throws ClassCastException.
        Object data = items.get(position).getData();
        if (holder instanceof PersonalViewHolder) {
            ((PersonalViewHolder) holder).bind((WorkPersonal) data);
        } else if (holder instanceof GridAppHolder) {
            ((GridAppHolder) holder).updateCard((HomeCardVo) data);
        } else if (holder instanceof IndustryViewHolder) {
            ((IndustryViewHolder) holder).bind((HomeCardVo) data);
        } else if (holder instanceof GridAppBannerHolder) {
            ((GridAppBannerHolder) holder).setupBanner();
        } else if (holder instanceof IndustryTempHolder) {
            ((IndustryTempHolder) holder).bindData((HomeCardVo) data, recommendations);
        } else if (holder instanceof NoticeHolder) {
            ((NoticeHolder) holder).bind();
        } else if (holder.getItemViewType() == 22 || (holder.getItemViewType() >= 7 && holder.getItemViewType() <= 11)) {
            // Row 22 may carry no card (null), which bindScene takes as the row above the scenes.
            bindScene(holder.itemView, (HomeCardVo) data);
        }
    }

    /** The row above the scenes (no card) or a scene card. */
    private void bindScene(View row, HomeCardVo card) {
        TextView title = row.findViewById(R.id.services10_scene_title);
        // Without a card the row shows the generic scenes title and its button opens the settings
        // of all scenes.
        title.setText(card == null ? activity.getString(R.string.work_scene) : card.getName());
        row.findViewById(R.id.services10_scene_set).setOnClickListener(v -> {
            if (card == null) {
                // Both buttons use request 1002, so one result branch in the host covers either
                // screen.
                WorkSceneSettingActivity.start(activity, 1002);
            } else {
                SceneSettingActivity.start(activity, card, 1002);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the adapter can be built before data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds a view with no binding of its own, used by the header, scene and spacer rows.
     */
    static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }
}
