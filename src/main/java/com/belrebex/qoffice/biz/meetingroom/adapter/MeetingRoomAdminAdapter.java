/*
 * Keeps its own copy of the people list and shows it after a fixed add row, so adapter position p
 * maps to data index p - 1. Clicks go to the OnItemActionListener along with the person of that
 * row. The adapter's own methods setData, addData and removeByUids change the list, and each one
 * redraws the whole list.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.contacts.model.ListUserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The room admins (type 1) or team members (other types): an "add" row first, then one row per
 * person with a delete button.
 */
public class MeetingRoomAdminAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemActionListener {
        void onDel(ListUserVo userVo);

        void onItemClick(ListUserVo userVo);

        void onAddBtnClick();
    }

    /**
     * getData hands out this list itself, so a caller that changes it must call
     * notifyDataSetChanged.
     */
    private final List<ListUserVo> data = new ArrayList<>();
    private final OnItemActionListener listener;
    private final int type;

    public MeetingRoomAdminAdapter(List<ListUserVo> data, OnItemActionListener listener, int type) {
        if (data != null) {
            // The constructor copies the given list, so later changes to the caller's list do not
            // reach the adapter.
            this.data.addAll(data);
        }
        this.listener = listener;
        this.type = type;
    }

    public List<ListUserVo> getData() {
        return data;
    }

    public void setData(List<ListUserVo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ListUserVo> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeByUids(List<String> uids) {
        if (uids == null) return;
        // Walks from the end so that removing an entry does not shift the indexes still to be
        // visited. A null uid list changes nothing and skips the redraw.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (uids.contains(data.get(i).getUid())) {
                data.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One more than the number of people: for example, 3 people give 4 rows, with the add row
        // at 0 and the people at 1 to 3.
        return data.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_add_devices, parent, false);
            ((TextView) view.findViewById(R.id.tv_add)).setText(type == 1 ? R.string.meeting_room_add_admin : R.string.admin_add_user);
            view.setOnClickListener(v -> listener.onAddBtnClick());
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new UserHolder(inflater.inflate(R.layout.item_devices_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserHolder) {
            // Position 2 binds data index 1. The listeners are set again on each bind, so a reused
            // row reports its current person.
            final ListUserVo userVo = data.get(position - 1);
            UserHolder userHolder = (UserHolder) holder;
            userHolder.nameTv.setText(userVo.getName());
            userHolder.itemView.setOnClickListener(v -> listener.onItemClick(userVo));
            userHolder.deleteTv.setOnClickListener(v -> listener.onDel(userVo));
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView deleteTv;

        UserHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            deleteTv = itemView.findViewById(R.id.delete_tv);
            // Only delete is offered for a person, so the layout's edit view is hidden.
            itemView.findViewById(R.id.edit_tv).setVisibility(View.GONE);
        }
    }
}
