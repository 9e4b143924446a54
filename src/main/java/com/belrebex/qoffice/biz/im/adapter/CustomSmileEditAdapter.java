package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.haxc.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;

import java.io.File;
import java.util.List;

/**
 * The user's own smileys in a grid. Mode 0 shows them with a trailing add cell; mode 1 (editing) shows
 * them with a mark on the selected ones (the list the screen keeps). Each cell carries its position as tag
 * and goes to the screen's click listener.
 */
public class CustomSmileEditAdapter extends RecyclerView.Adapter<CustomSmileEditAdapter.Holder> {

    private final Context context;
    private final List<CustomSmileEntity> smiles;
    private final List<CustomSmileEntity> selected;
    private final View.OnClickListener onClick;
    private int mode;

    public CustomSmileEditAdapter(Context context, List<CustomSmileEntity> smiles, List<CustomSmileEntity> selected,
                                  View.OnClickListener onClick) {
        this.context = context;
        this.smiles = smiles;
        this.selected = selected;
        this.onClick = onClick;
    }

    /** 0 browsing (with the add cell), 1 editing. */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mode == 1;
    }

    @Override
    public int getItemCount() {
        return smiles.size() + (isEditMode() ? 0 : 1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.chat3_item_custom_smile, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClick);
        if (position >= smiles.size()) {
            holder.image.setImageResource(R.drawable.chat3_smile_add);
            holder.mark.setVisibility(View.GONE);
            return;
        }
        CustomSmileEntity smile = smiles.get(position);
        String url = smile.getUrl();
        // a local copy where it still exists, else the remote address
        if (!TextUtils.isEmpty(smile.getPath()) && new File(smile.getPath()).exists()) {
            url = "file://" + smile.getPath();
        }
        CommonHelper.loadAvatarImage(url, false, holder.image, smile.getIsGif());
        holder.mark.setVisibility(isEditMode() && selected.contains(smile) ? View.VISIBLE : View.GONE);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final View mark;

        Holder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.chat3_smile_image);
            mark = itemView.findViewById(R.id.chat3_smile_mark);
        }
    }
}
