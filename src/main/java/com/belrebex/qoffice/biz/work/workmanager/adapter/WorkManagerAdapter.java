/*
 * Adapter for the flat row list that WorkManagerActivity builds. Each row's type number is
 * returned as its view type, which picks the holder and layout, and only card and notice rows are
 * bound with data. The list is stored as given, so it is the same object the activity keeps and
 * edits when the notice switch fails. The activity's WorkManagerListener goes to the notice
 * holder, and the two shortcut-group holders get this adapter.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.workmanager.WorkManagerListener;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.AddCustomHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.CommonToolsHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.CustomEmptyHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.CustomToolsHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.NoticeHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.SceneEmptyHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.WorkSceneHeadHolder;
import com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder.WorkSceneHolder;
import com.belrebex.qoffice.biz.work.workmanager.model.ManagerListData;

import java.util.List;

public class WorkManagerAdapter extends RecyclerView.Adapter {


    /**
     * After setItems this is the activity's managerList object itself; rows are read by position
     * and never copied.
     */
    private List<ManagerListData> items;
    private Activity activity;
    private WorkManagerListener listener;

    public WorkManagerAdapter(List<ManagerListData> items, Activity activity, WorkManagerListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view types: 1 notice, 2 common, 3 custom, 4 scene item, 6 add custom,
        // 7 divider, 8 scene header, 9 custom empty, 10 scene empty, others gray placeholder
        if (viewType == 6) {
            // Each branch inflates with attachToRoot false because RecyclerView attaches item
            // views itself. Types not listed here, such as the type 5 row, fall through to the
            // gray placeholder at the end.
            return new AddCustomHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_work_manager_add_custom, parent, false));
        }
        if (viewType == 2) {
            // Common and custom cards share the shortcut-group layout and differ only in their
            // holder class.
            return new CommonToolsHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_manager_shortcut_group, parent, false), activity, this);
        }
        if (viewType == 3) {
            return new CustomToolsHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_manager_shortcut_group, parent, false), activity, this);
        }
        if (viewType == 7) {
            // Dividers need no behavior, so an anonymous subclass wraps the layout; the empty body
            // is there because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_manager_divider, parent, false)) {
            };
        }
        if (viewType == 1) {
            return new NoticeHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_work_manager_notice, parent, false),listener);
        }
        if (viewType == 4) {
            return new WorkSceneHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_work_manager_scene_item,parent,false));
        }
        if (viewType == 8) {
            return new WorkSceneHeadHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_work_manager_scene_header,parent,false));
        }
        if (viewType == 9) {
            // Both empty states reuse one layout, and the holder class tells the custom part's
            // empty row from the scene part's.
            return new CustomEmptyHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_work_manager_empty,parent,false));
        }
        if (viewType == 10) {
            return new SceneEmptyHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_work_manager_empty,parent,false));
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_placeholder_gray, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The binding is chosen by holder class, not by type. The casts hold because
        // buildManagerList pairs types 2, 3 and 4 with HomeCardVo and type 1 with a Boolean;
        // headers, empty rows, dividers and placeholders are not bound.
        if (holder instanceof CommonToolsHolder) {
            ((CommonToolsHolder) holder).bindCard((HomeCardVo) items.get(position).getData());
        } else if (holder instanceof CustomToolsHolder) {
            ((CustomToolsHolder) holder).bindCard((HomeCardVo) items.get(position).getData());
        } else if (holder instanceof WorkSceneHolder) {
            ((WorkSceneHolder) holder).bindCard((HomeCardVo) items.get(position).getData());
        }else if(holder instanceof NoticeHolder ){
            ((NoticeHolder) holder).setNoticeChecked((Boolean) items.get(position).getData());
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type is used directly, so buildManagerList's numbers and the branches in
        // onCreateViewHolder must stay in step.
        return items.get(position).getType();
    }

    /**
     * Redraws every row, because each load rebuilds the whole list.
     */
    public void setItems(List<ManagerListData> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
