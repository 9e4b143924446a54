/*
 * Lays out the chosen picture paths as square cells followed by an add cell, with one click
 * listener shared by the delete marks and the add cell. What it shows changes only through
 * setUrls.
 */
package com.belrebex.qoffice.biz.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendarel.utils.BitmapUtils;
import com.belrebex.haxc.R;

/**
 * The pictures of a feedback: each with its delete mark (tagged with the picture's path), then a
 * square to add pictures while fewer than MAX are chosen. Clicks go to the listener.
 */
public class FeedbackRecycleAdapter extends RecyclerView.Adapter<FeedbackRecycleAdapter.Holder> {
    /**
     * For example, 3 paths give 4 items: positions 0 to 2 are pictures and position 3 is the add
     * cell. At 8 paths no add cell is shown.
     */
    public static final int MAX = 8;
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    /**
     * May be null, which counts as no pictures and leaves only the add cell.
     */
    private String[] urls;
    private final int itemSize;
    private final View.OnClickListener listener;

    public FeedbackRecycleAdapter(String[] urls, int itemSize, View.OnClickListener listener) {
        this.urls = urls;
        this.itemSize = itemSize;
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView, so the caller has to after replacing the array.
     */
    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    private int pictureCount() {
        return urls == null ? 0 : urls.length;
    }

    @Override
    public int getItemViewType(int position) {
        return position < pictureCount() ? TYPE_PICTURE : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        return pictureCount() < MAX ? pictureCount() + 1 : pictureCount();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_ADD
                ? R.layout.feedback_pic_add_item : R.layout.feedback_pic_item, parent, false);
        // itemSize, in pixels, sets both sides, so every cell is square whatever the layout file
        // says.
        view.getLayoutParams().width = itemSize;
        view.getLayoutParams().height = itemSize;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The shared listener can tell the cells apart because only delete marks carry a path tag.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.findViewById(R.id.pic_add_view).setOnClickListener(listener);
            return;
        }
        String url = urls[position];
        ImageView picture = holder.itemView.findViewById(R.id.pic_view);
        // The bitmap is decoded from the path again on each bind.
        picture.setImageBitmap(BitmapUtils.decodeBitmap(url));
        View delete = holder.itemView.findViewById(R.id.pic_delete);
        delete.setTag(url);
        delete.setOnClickListener(listener);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
