/*
 * Base RecyclerView adapter that adds one extra row after the items: a load-more footer when items
 * exist, or an empty-state view when the list is null or empty. getItemCount and getItemViewType
 * decide which rows exist. The reserved types 10001 and 10002 route creation and binding to
 * LoadHolder and EmptyHolder, and all other types go to the subclass. The loading flag, empty
 * texts and load text are read each time those rows are bound, and a tapped footer calls the
 * registered LoadMoreListener.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.trail.model.LoadMoreData;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;

import java.util.List;

public abstract class LoadMoreAdapter<T extends LoadMoreData>  extends RecyclerView.Adapter {


    /**
     * Read when the footer is bound; setLoading only stores it, so the footer changes on its next
     * bind.
     */
    private boolean loading;
    private int emptyLayoutRes;
    /**
     * -1 means unset, and EmptyHolder applies the titles only when both are set.
     */
    private int emptyTitleRes = -1;
    private int emptySubTitleRes = -1;
    private String loadText = "";
    private boolean showLoadMore = true;

    protected Context context;
    protected LayoutInflater inflater;


    protected List<T> dataList;
    private LoadMoreListener loadMoreListener;

    public LoadMoreAdapter(Context context, List<T> data) {

        this.dataList = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 10001: load-more footer, 10002: empty view
        if (viewType == 10001) {
            // Both reserved types are built here, so subclass item view types must avoid 10001 and
            // 10002, or their rows would get a footer or empty holder.
            return new LoadHolder(inflater.inflate(R.layout.item_load_more, parent, false));
        } else if (viewType == 10002) {
            // emptyLayoutRes must be set through setEmptyLayoutRes and must contain a
            // StandardEmptyView with id empty_view, which EmptyHolder binds.
            return new EmptyHolder(inflater.inflate(emptyLayoutRes, parent, false));
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LoadMoreAdapter.LoadHolder) {
            ((LoadHolder) holder).bindValue(loading);
        } else if (holder instanceof LoadMoreAdapter.EmptyHolder) {
            ((EmptyHolder) holder).bindValue(emptyTitleRes, emptySubTitleRes);
        } else {
            onBindItemViewHolder(holder, position);
        }

    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {

        // One row for the empty view when the list has no items.
        if (CollectionUtils.isEmpty(dataList)) {
            return 1;
        } else {
            if (showLoadMore) {
                // One extra row for the footer: with 3 items, positions 0 to 2 are items and
                // position 3 is the footer.
                return dataList.size() + 1;
            } else {
                return dataList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        if(dataList  == null){
            return 10002;
        }

        int size = dataList.size();
        // The row just past the last item is the extra row; with size 0 it can only be the empty
        // view, otherwise it is the footer.
        if(position == size){
            if(size  == 0){
                return 10002;
            }else {
                return 10001;
            }
        }else {
            // Item rows take their type from the data, so each T decides its own holder.
            return dataList.get(position).getViewType();
        }
    }


     public void setLoading(boolean loading){
        this.loading = loading;
    }

    public void setEmptyLayoutRes(int layoutRes){
        emptyLayoutRes = layoutRes;
    }

    public void setEmptyText(int title,int subTitle){
        emptyTitleRes = title;
        emptySubTitleRes = subTitle;
    }


    public void setLoadText(String loadText) {
        this.loadText = loadText;
    }

    class LoadHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.load_more)
        TextView txtLoad;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public LoadHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            LoadMoreView loadMoreView = new LoadMoreView( txtLoad, mProgressBar);

            txtLoad.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // Without a listener a tap does nothing; with one, onLoad runs before showLoad
                    // is called on the same LoadMoreView.
                    if(loadMoreListener != null){
                        loadMoreListener.onLoad(loadMoreView);
                        loadMoreView.showLoad();
                    }
                }
            });
        }

        public void bindValue(boolean loading){
            // While loading, the footer shows loadText in gray and ignores taps; otherwise it
            // shows the load-more string in blue and is clickable again.
            if(loading){
                txtLoad.setText(loadText);
                txtLoad.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_gray4));
                txtLoad.setClickable(false);
            }else {
                txtLoad.setText(context.getResources().getString(R.string.mail_load_more));
                txtLoad.setTextColor(context.getResources().getColor(com.belrebex.haxc.R.color.c_a_blue));
                txtLoad.setClickable(true);
            }
        }

    }

    class EmptyHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.empty_view)
        StandardEmptyView emptyView;

        public EmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindValue(int title,int subTitle){
            // The titles are applied only if both were set through setEmptyText; otherwise the
            // layout's own texts stay.
            if(subTitle != -1 && title != -1){
                emptyView.setSubTitle(subTitle);
                emptyView.setTitle(title);
            }
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


     public interface LoadMoreListener {

         void onLoad(LoadMoreView loadMoreView);
    }
}
