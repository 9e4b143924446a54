/*
 * Binds a list of items to RecyclerView rows. For each position, MultiItemTypeSupport maps the
 * item to a view type, and that type picks the layout inflated for a new holder. Binding hands the
 * holder and item to the subclass's convert. Partial updates that carry payloads go to
 * convertPayload, which by default binds the row fully.
 */
package com.chinamobile.mcloud.common.module.xrv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows take the layout MultiItemTypeSupport names for them;
 * a subclass binds each row (convert) and refreshes it for a partial update (convertPayload).
 */
public abstract class CommonAdapter<T, H extends CommonHolder> extends RecyclerView.Adapter<H> {
    protected Context mContext;

    protected List<T> mDatas;

    protected MultiItemTypeSupport<T> mSupport;

    public CommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> support) {
        this.mContext = context;
        this.mDatas = datas;
        this.mSupport = support;
    }

    /** Every row takes the one layout. */
    public CommonAdapter(Context context, List<T> datas, final int layoutId) {
        // Every position reports view type 0, and type 0 maps back to layoutId.
        this(context, datas, new MultiItemTypeSupport<T>() {
            @Override
            public int getLayoutId(int itemType) {
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, T t) {
                return 0;
            }
        });
    }

    /**
     * The view is not notified here, so the caller must call a notify method after swapping the
     * list or the shown rows go stale.
     */
    public void setDatas(List<T> datas) {
        this.mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        return mSupport.getItemViewType(position, mDatas.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // This always makes a plain CommonHolder, so the unchecked cast holds only when H is
        // CommonHolder itself. The row is inflated with attachToRoot false because RecyclerView
        // attaches it itself.
        return (H) new CommonHolder(LayoutInflater.from(parent.getContext())
                .inflate(mSupport.getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public void onBindViewHolder(H holder, int position, List<Object> payloads) {
        // The payload contents are not passed on; any non-empty payload list just routes to
        // convertPayload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convertPayload(position, holder, mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so neither getItemViewType nor binding is reached for it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(int position, H holder, T t);

    public void convertPayload(int position, H holder, T t) {
        convert(position, holder, t);
    }
}
