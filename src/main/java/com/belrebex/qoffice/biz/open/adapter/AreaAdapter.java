/*
 * Shows one level of an area tree as a list and reports taps to a listener. Each row shows an
 * area's name. Tapping a row whose model has sub-districts asks the listener to show the next
 * level, and passes the current list so the listener can restore it later. Tapping a leaf reports
 * the name and code joined by a comma. The list and the listener can be replaced at any time, and
 * setAreas redraws every row.
 */
package com.belrebex.qoffice.biz.open.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.util.CollectionUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.open.model.AreaModel;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * May be null; getItemCount then reports zero rows, so bindHolder is never called on a null
     * list.
     */
    private List<AreaModel> areas;

    private AreaSelectListener selectListener;

    public AreaAdapter(List<AreaModel> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AreaHolder createHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(LayoutInflater.from(context).inflate(R.layout.item_area,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AreaHolder instances.
        bindHolder((AreaHolder) holder, position);
    }

    public void bindHolder(final AreaHolder holder, int position) {
        final AreaModel model = areas.get(position);
        holder.txtAreaName.setText(model.getName());
        // selectListener is read at tap time, not bind time, so a listener set after binding still
        // receives clicks; taps while it is null do nothing.
        holder.container.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (selectListener != null) {
                    // Areas with sub-districts open the next level, leaf areas are selected
                    if (!CollectionUtils.isEmpty(model.getDistricts())) {
                        // The whole current list goes out as the parent, so the listener can put
                        // it back when the user steps up.
                        selectListener.showNext(areas, model.getDistricts(), model.getName());
                    } else {
                        // For example, a leaf named A with code 450100 is reported as "A,450100",
                        // which the callers split on the comma.
                        selectListener.selected(model.getName() + "," + model.getCode());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows nothing instead of throwing.
        return areas == null ? 0 : areas.size();
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_area_name)
        TextView txtAreaName;

        @BindView(com.belrebex.base.R.id.rl_container)
        View container;

        AreaHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void setSelectListener(AreaSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Replaces the list reference without copying it and redraws every row; there is no per-item
     * diff.
     */
    public void setAreas(List<AreaModel> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public interface AreaSelectListener {
        void selected(String info);

        void showNext(List<AreaModel> parents, List<AreaModel> nexts, String name);
    }
}
