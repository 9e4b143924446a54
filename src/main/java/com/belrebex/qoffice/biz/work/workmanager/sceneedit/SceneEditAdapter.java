/*
 * The outer list of the scene edit screen. Each SceneEditItem's type selects a header row or a
 * list row. List rows host a nested list and receive the item's data as their cards on every bind.
 * Header rows get no binding, since their titles are fixed when they are created. The callback is
 * forwarded only to the two list holders.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrebex.haxc.R;

import java.util.List;

public class SceneEditAdapter extends RecyclerView.Adapter {

    /**
     * This may be null; getItemCount then reports zero rows. setItems replaces the reference, and
     * the list is not copied.
     */
    private List<SceneEditItem> items;
    private Context context;
    private SceneEditCallback listener;

    public SceneEditAdapter(List<SceneEditItem> items, Context context, SceneEditCallback listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so each list holder receives its new card list.
     */
    public void setItems(List<SceneEditItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 3: selected list, 4: unselected list, 1: selected header, otherwise unselected header
        if (viewType == 4) {
            return new UnSelectedListHolder(context,
                    LayoutInflater.from(context).inflate(R.layout.item_scene_edit_list, parent, false),
                    listener);
        } else if (viewType == 3) {
            return new SelectedListHolder(context,
                    LayoutInflater.from(context).inflate(R.layout.item_scene_edit_list, parent, false),
                    listener);
        } else if (viewType == 1) {
            return new SelectedHeadHolder(context,
                    LayoutInflater.from(context).inflate(R.layout.item_scene_edit_header, parent, false));
        } else {
            return new UnSelectedHeadHolder(context,
                    LayoutInflater.from(context).inflate(R.layout.item_scene_edit_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getData is cast to a raw List. It must really be a list of HomeCardVo for list-type
        // items, otherwise the nested adapter fails when it reads the cards. Header holders match
        // neither branch and are left as created.
        if (holder instanceof SelectedListHolder) {
            ((SelectedListHolder) holder).setCards((List) items.get(position).getData());
        } else if (holder instanceof UnSelectedListHolder) {
            ((UnSelectedListHolder) holder).setCards((List) items.get(position).getData());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is the viewType that onCreateViewHolder receives. RecyclerView
        // only asks for positions below getItemCount, so items is non-null whenever this runs.
        return items.get(position).getType();
    }
}
