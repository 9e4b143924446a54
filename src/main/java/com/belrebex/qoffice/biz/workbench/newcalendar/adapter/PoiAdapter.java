/*
 * RecyclerView adapter that lists AMap PoiItem results. Each row shows the item's title and
 * snippet, with the current keyword passed to CommonHelper for highlighting. Every row view is
 * tagged with its PoiItem, so the single click listener supplied by the caller can read the
 * clicked item from view.getTag(). The list is kept by reference, so a caller that changes it must
 * notify the adapter itself. setKeyword rebinds every row.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.services.core.PoiItem;
import com.zendarel.chat.CommonHelper;
import com.zendarel.util.CollectionUtils;
import com.belrebex.haxc.R;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference without copying. It may be null, which getItemCount treats as zero rows.
     */
    private List<PoiItem> items;
    private Context context;
    private View.OnClickListener itemClickListener;

    /**
     * Null until setKeyword is called, and passed as is to the highlighting calls in bind.
     */
    private String keyword;

    public PoiAdapter(Context context, List<PoiItem> datas, View.OnClickListener listener) {
        this.context = context;
        this.items = datas;
        this.itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Rebinds all rows so the highlighting follows the new keyword.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders of this adapter's ViewHolder type are bound.
        if (holder instanceof ViewHolder) {
            ViewHolder itemViewHolder = (ViewHolder) holder;
            itemViewHolder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return !CollectionUtils.isEmpty(items) ? items.size() : 0;
    }

    /**
     * Inner (non-static), so each holder reads the adapter's current itemClickListener and
     * keyword.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.address_tv)
        TextView addressTv;

        @BindView(R.id.desc_tv)
        TextView descTv;

        @BindView(R.id.divide_line)
        View divideLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The debouncing listener drops rapid repeat clicks. A null adapter listener leaves
            // rows inert.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onClick(view);
                }
            });
        }

        void bind(PoiItem poiItem) {
            // The tag is how the click listener finds the PoiItem, because onClick receives this
            // itemView.
            itemView.setTag(poiItem);
            addressTv.setText(poiItem.getTitle());
            descTv.setText(poiItem.getSnippet());

            // highlight the search keyword
            CommonHelper.setColoredText(addressTv, poiItem.getTitle(), keyword);
            CommonHelper.setColoredText(descTv, poiItem.getSnippet(), keyword);
        }
    }
}
