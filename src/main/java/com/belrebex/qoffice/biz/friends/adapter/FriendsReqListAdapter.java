/*
 * Binds a list of FriendVo to request rows and keeps an optional empty view in step with that
 * list. Each row's second line shows the organisation only when statusMap marks the uid true and
 * the organisation is non-empty, otherwise the message. The button's text and enabled state follow
 * the FriendVo state. Clicks on the button and long presses on a row go to the listener from
 * setOnItemActionListener and do nothing while none is set. setData and setStatusMap each redraw
 * every row.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.utils.FriendState;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.friends.model.FriendVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The new-friends list: each request or suggestion with its name, its message (or the
 * organisation, where the person lets it be shown) and a button by its state: accept, add, or the
 * state itself when there is nothing to do. The empty view shows while the list is empty.
 */
public class FriendsReqListAdapter extends RecyclerView.Adapter<FriendsReqListAdapter.ViewHolder> {

    public interface OnItemActionListener {
        void onBtnStatusClick(FriendVo vo);

        void onItemLongClick(int position, FriendVo friendVo);
    }

    private final Context context;
    private final View emptyView;
    /**
     * Never null after construction, since setData swaps a null for an empty list.
     */
    private List<FriendVo> data = new ArrayList<>();
    private Map<String, Boolean> statusMap;
    private OnItemActionListener listener;

    public FriendsReqListAdapter(Context context, List<FriendVo> data, View emptyView) {
        this.context = context;
        this.emptyView = emptyView;
        // Going through setData sets the empty view's visibility from the first list.
        setData(data);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<FriendVo> data) {
        // Held as given, not copied.
        this.data = data == null ? new ArrayList<>() : data;
        if (emptyView != null) {
            // Visibility is set only here, so the empty view reflects the list as of the last
            // setData call.
            emptyView.setVisibility(this.data.isEmpty() ? View.VISIBLE : View.GONE);
        }
        notifyDataSetChanged();
    }

    /** Whose organisation may be shown, by uid. */
    public void setStatusMap(Map<String, Boolean> statusMap) {
        this.statusMap = statusMap;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_request, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FriendVo vo = data.get(position);
        holder.nameTv.setText(vo.getName());
        // Boolean.TRUE.equals treats a uid missing from the map as false; a null map shows no
        // organisation at all.
        boolean showOrg = statusMap != null && Boolean.TRUE.equals(statusMap.get(vo.getUid()))
                && !TextUtils.isEmpty(vo.getOrgName());
        holder.contentTv.setText(showOrg ? vo.getOrgName() : vo.getContent_new());
        // A null state is shown as TO_ADD, which falls to the default case: an enabled add button.
        int state = vo.getState() == null ? FriendState.TO_ADD : vo.getState();
        // Only TO_ACCEPT and the default leave the button enabled; WAITING and ADDED show their
        // state and cannot be pressed.
        switch (state) {
            case FriendState.TO_ACCEPT:
                holder.statusBtn.setText(R.string.friend_accept);
                holder.statusBtn.setEnabled(true);
                break;
            case FriendState.WAITING:
                holder.statusBtn.setText(R.string.friend_waiting);
                holder.statusBtn.setEnabled(false);
                break;
            case FriendState.ADDED:
                holder.statusBtn.setText(R.string.friend_added);
                holder.statusBtn.setEnabled(false);
                break;
            default:
                holder.statusBtn.setText(R.string.add);
                holder.statusBtn.setEnabled(true);
        }
        // Set on every bind so the click reports this row's FriendVo, not that of the row's last
        // use.
        holder.statusBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBtnStatusClick(vo);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at press time and can be RecyclerView.NO_POSITION
                // while the row is being removed or the list awaits layout.
                listener.onItemLongClick(holder.getAdapterPosition(), vo);
            }
            // Returning true consumes the long press even with no listener, so no ordinary click
            // follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView contentTv;
        final TextView statusBtn;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.name_tv);
            contentTv = itemView.findViewById(R.id.content_tv);
            statusBtn = itemView.findViewById(R.id.status_btn);
        }
    }
}
