/*
 * Shows the branches list it holds by reference, so changes the activity makes to that list appear
 * only after the adapter is notified. Each chip reuses the select_selected_item layout of the
 * person chips, with the avatar hidden.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.haxc.R;
import com.belrebex.router.model.IBranchVo;

import java.util.List;

/**
 * The strip of picked departments of SelectDepartActivity: one chip (the name) a department. The
 * activity removes a department on a chip's tap (its item touch listener).
 */
public class SelectedBranchAdapter extends RecyclerView.Adapter<SelectedBranchAdapter.ChipHolder> {

    private Context context;
    private List<IBranchVo> branches;

    public SelectedBranchAdapter(Context context, List<IBranchVo> branches) {
        this.context = context;
        this.branches = branches;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_selected_item, parent, false);
        // The avatar is hidden once, when the holder is created. This adapter never shows it, so
        // recycled holders need no reset.
        view.findViewById(R.id.avatar_view).setVisibility(View.GONE);
        return new ChipHolder(view);
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        // Only the name is bound; a chip shows no count and no avatar.
        holder.name.setText(branches.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives no chips instead of failing.
        return branches == null ? 0 : branches.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        TextView name;

        ChipHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
