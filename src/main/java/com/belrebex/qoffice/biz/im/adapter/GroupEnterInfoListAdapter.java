/*
 * Binds each join request to a row with the requester's name, a message built by CommonHelper from
 * the request, and a status button. The button and the whole row share one click listener, and
 * each carries the bound position as its tag, so the screen's listener reads the tag to find the
 * request in the list it handed in. Only the row also gets the long-click listener.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.core.db.entity.JoinGroupEntity;
import com.belrebex.haxc.R;
import com.zendarel.chat.CommonHelper;

import java.util.List;

/**
 * Rows of the group join requests: who asks to join which group, and a button to let them in (status 1: let in).
 * A row and its button carry their position as tag; clicks and long clicks go to the listeners the screen hands in.
 */
public class GroupEnterInfoListAdapter extends RecyclerView.Adapter<GroupEnterInfoListAdapter.ViewHolder> {
    private final Context context;
    private final List<JoinGroupEntity> entities;
    private final View.OnClickListener onClickListener;
    private final View.OnLongClickListener onLongClickListener;

    public GroupEnterInfoListAdapter(Context context, List<JoinGroupEntity> entities,
                                     View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.entities = entities;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_enter_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JoinGroupEntity entity = entities.get(position);
        holder.name.setText(entity.getName());
        holder.content.setText(CommonHelper.getJoinGroupMessage(entity));
        // Status 1 labels the button as already passed; every other status shows the pass action.
        boolean passed = entity.getStatus() == 1;
        holder.status.setText(passed ? R.string.join_passed : R.string.join_pass);
        // The tag is the position at bind time, so the list handed in must still match the rows
        // when a click arrives.
        holder.status.setTag(position);
        holder.status.setOnClickListener(onClickListener);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
        holder.itemView.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return entities == null ? 0 : entities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            status = itemView.findViewById(R.id.btn_status);
        }
    }
}
