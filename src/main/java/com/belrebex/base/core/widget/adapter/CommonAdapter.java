/*
 * RecyclerView adapter that shows a list of items with one row layout, optionally preceded by a
 * single header view and followed by a single footer view. Adapter positions run header first,
 * then data, then footer. View type 0 is the header, 1 a data row and 2 the footer, and the data
 * index is found by subtracting the header count from the adapter position. Data rows get click
 * and long-click handlers when created, which pass the item and its data index to the registered
 * listener. Subclasses only fill a row in bindItem.
 */
package com.belrebex.base.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendarel.util.CollectionUtils;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener2<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T t, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T t, int position);
    }

    /**
     * When false, taps on rows are debounced by handleItemClick; when true, every tap is
     * delivered.
     */
    protected boolean ignoreDebounce = false;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;

    protected List<T> data;

    private View headerView;
    private View footerView;
    private int headerCount = 0;
    private int footerCount = 0;

    /**
     * Time in milliseconds of the last tap seen by handleItemClick, whether that tap was delivered
     * or dropped.
     */
    long lastClickTime = 0;

    protected OnItemClickListener2<T> onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;

    }

    public void setIgnoreDebounce(boolean ignoreDebounce) {
        this.ignoreDebounce = ignoreDebounce;
    }

    /**
     * Example with a header, three items and a footer: position 0 is type 0, positions 1 to 3 are
     * type 1, and position 4 (1 + 3) is type 2. With no data, every position other than a header
     * at 0 is treated as the footer.
     */
    @Override
    public int getItemViewType(int position) {

        int itemCount = getDataCount();
        if (itemCount == 0) {
            if (headerCount != 0 && position == 0) {
                return 0;
            }
            return 2;
        }
        if (headerCount != 0 && position == 0) {
            return 0;
        }
        if (footerCount != 0 && position == headerCount + itemCount) {
            return 2;
        }
        return 1;
    }


    /**
     * Only data rows are inflated from layoutId and get click handlers; header and footer holders
     * wrap the stored views, and any type other than 0 or 1 falls through to the footer.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(context, headerView);
        }
        if (viewType == 1) {
            ViewHolder holder = ViewHolder.createViewHolder(context, parent, layoutId);
            setListener(holder);
            return holder;
        }
        return new ViewHolder(context, footerView);
    }

    /**
     * Header and footer views are bound as they are, so only data rows are converted, with the
     * position shifted back by the header count.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            convert(holder, data.get(position-headerCount), position-headerCount);
        }

    }

    /**
     * Hook that receives the data index as well as the item; the default ignores the index and
     * calls bindItem.
     */
    public void convert(ViewHolder holder, T item, int position) {
        bindItem(holder, item);
    }

    protected abstract void bindItem(ViewHolder holder, T item);

    /**
     * When the list is empty only the header and footer slots are counted, so a lone header or
     * footer still shows.
     */
    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(data)) {
            return headerCount + footerCount;
        } else {
            return data.size() + headerCount + footerCount;
        }

    }

    /**
     * Listeners are attached once per created holder, so they read the holder's current adapter
     * position at event time instead of a position captured at bind time.
     */
    public void setListener(final ViewHolder holder) {

        holder.getConvertView().setOnClickListener(view -> handleItemClick(holder, view));
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    // Subtracting the header count turns the adapter position into a data index,
                    // and the range check drops events whose position is no longer within the
                    // data.
                    int position = holder.getAdapterPosition() - headerCount;
                    if (position >= 0 && position < data.size()) {
                        return onItemClickListener.onItemLongClick(v, holder, data.get(position), position);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Data index is worked out as in the long-click handler, then the tap is delivered directly or
     * through the 500 ms debounce.
     */
    private void handleItemClick(final ViewHolder holder, View view) {
        if (onItemClickListener != null) {
            int position = holder.getAdapterPosition() - headerCount;
            if (position >= 0 && position < data.size()) {
                if (ignoreDebounce) {
                    onItemClickListener.onItemClick(view, holder, data.get(position), position);
                } else {
                    long time = System.currentTimeMillis();
                    // A tap within 500 ms of the previous one is dropped but still moves
                    // lastClickTime forward, so a steady run of fast taps delivers only the first.
                    if (time - lastClickTime < 500) {
                        lastClickTime = time;
                        return;
                    }
                    lastClickTime = time;
                    onItemClickListener.onItemClick(view, holder, data.get(position), position);
                }

            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener2<T> onItemClickListener2) {
        this.onItemClickListener = onItemClickListener2;
    }

    private int getDataCount() {
        return data == null ? 0 : data.size();

    }

    public boolean isHead(int position) {
        return headerCount != 0 && position == 0;
    }

    /**
     * Both branches test the same thing: true only when a footer exists and the position equals
     * the header count plus the data count.
     */
    public boolean isFoot(int position) {
        int itemCount = 0;

        itemCount = getDataCount();

        if (itemCount == 0) {
            if (footerCount == 0 || position != getDataCount() + headerCount) {
                return false;
            } else {
                return true;
            }
        } else {
            if (footerCount == 0 || position != getDataCount() + headerCount) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Only one header is kept: adding again replaces the view, and the count stays at 1.
     */
    public void addHeaderView(View headerView) {
        this.headerCount = 1;
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        this.headerCount = 0;
        this.headerView = null;
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        this.footerCount = 1;
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        this.footerCount = 0;
        this.footerView = null;
        notifyDataSetChanged();
    }

}
