/*
 * Shows salary notes in a RecyclerView, with a fixed-height blank footer after the last note and
 * an external empty view for when there are none. getItemCount decides what is shown: for a
 * non-empty list it hides the empty view and adds one slot for the footer. getItemViewType marks
 * that extra slot as FOOTER. Each note row is styled by its read flag and reports clicks through
 * WageListListener; an empty list shows the empty view and calls onEmpty.
 */
package com.belrebex.qoffice.biz.wage.wagelist.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendarel.account.AccountManager2;
import com.zendarel.click.ClickObservables;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.protocol.salarynote.SalaryListCo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SalaryListCo> items;

    /**
     * Holds the current organisation id, read once when the adapter is built.
     */
    private long userId;
    private View emptyView;
    private WageListListener listener;

    public WageListAdapter(Context context, List<SalaryListCo> items, View emptyView, WageListListener listener) {

        this.context = context;
        this.items = items;

        this.emptyView = emptyView;

        userId = AccountManager2.getInstance().getCurrentOrgId();
        this.listener = listener;
    }

    public enum ITEM_TYPE {
        ITEM,
        FOOTER
    }

    /**
     * Swaps in the whole list and redraws everything, so getItemCount re-runs its empty-view
     * check.
     */
    public void setItems(List<SalaryListCo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The view type is the enum ordinal, and onCreateViewHolder compares against the same
     * ordinals.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null)
            return ITEM_TYPE.ITEM.ordinal();

        // Position items.size() is the extra slot that getItemCount adds; with 3 notes, positions
        // 0 to 2 are notes and position 3 is the footer.
        if (position == items.size())
            return ITEM_TYPE.FOOTER.ordinal();

        return ITEM_TYPE.ITEM.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE.ITEM.ordinal()) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.wage_list_item, parent, false));
        } else {
            // The footer is an empty LinearLayout spanning the full width and 46 dp tall,
            // converted to pixels for the device density.
            LinearLayout footerView = new LinearLayout(context);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 46.0F)));
            return new FooterViewHolder(footerView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewholder;
        if (holder instanceof ViewHolder) {
            viewholder = (ViewHolder) holder;
        } else if (holder instanceof FooterViewHolder) {
            // The footer has nothing to bind; returning here also keeps items.get from being
            // called with position == size.
            return;
        } else {
            viewholder = null;
        }
        SalaryListCo salaryList = items.get(position);
        boolean isRead = salaryList.getIsRead();
        // The argument is negated because applyReadStyle takes an unread flag.
        applyReadStyle(viewholder, !isRead);

        viewholder.typeTv.setText(salaryList.getType());

        viewholder.titleTv.setText(salaryList.getTitle());

        // A subscription is made on every bind; throttleFirst passes the first click and drops any
        // further clicks within the next 500 ms. The note captured at bind time is the one
        // reported.
        ClickObservables.clicks(viewholder.item).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> onItemClicked(salaryList, o));
    }

    private void onItemClicked(SalaryListCo salaryList, Object o) throws Exception {
        if (listener != null) {
            listener.onItemclick(salaryList);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onEmpty();
            }
            return 0;
        }
        emptyView.setVisibility(View.GONE);
        // The + 1 is the footer slot, which exists only when there is at least one note.
        return items.size() + 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.type_tv)
        TextView typeTv;
        @BindView(R.id.tv_lock)
        TextView tvLock;
        @BindView(com.belrebex.base.R.id.item)
        LinearLayout item;
        @BindView(com.belrebex.base.R.id.line_view)
        View lineView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Unread rows get the light background, colour c_gray1 and the unread dashed line; read rows
     * get the plain background, c_gray3 and the normal dashed line. All three text views share one
     * colour.
     */
    private void applyReadStyle(ViewHolder holder, boolean isUnread) {
        if (isUnread) {
            holder.item.setBackgroundResource(R.drawable.wage_item_light);
            int color = context.getResources().getColor(R.color.c_gray1);
            holder.titleTv.setTextColor(color);
            holder.typeTv.setTextColor(color);
            holder.tvLock.setTextColor(color);
            holder.lineView.setBackground(ContextCompat.getDrawable(context, R.drawable.dash_vertical_line_unread));
        } else {
            holder.item.setBackgroundResource(R.drawable.wage_item);
            int color = context.getResources().getColor(R.color.c_gray3);
            holder.titleTv.setTextColor(color);
            holder.typeTv.setTextColor(color);
            holder.tvLock.setTextColor(color);
            holder.lineView.setBackground(ContextCompat.getDrawable(context, R.drawable.dash_vertical_line));

        }
    }

    /**
     * The adapter's owner implements this to receive a tapped note and to learn when the list is
     * empty.
     */
    public interface WageListListener{
        void onItemclick(SalaryListCo item);

        void onEmpty();
    }
}
