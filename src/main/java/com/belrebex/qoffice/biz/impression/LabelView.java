/*
 * A RecyclerView that lays label chips out in wrapping rows with FlexboxLayoutManager. setView
 * stores the display options and listener and installs an MAdapter over the caller's list; the
 * caller then changes that list and announces it through notifyDataChanged. When showAddItem is
 * set, position 0 is an add chip and every label sits one position later. A tap on a label reports
 * the intended change to LabelClickListener and then flips the label's myselfSet flag.
 */
package com.belrebex.qoffice.biz.impression;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.impression.model.LabelVo;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends RecyclerView {
    private long orgId;
    private String targetUid;
    private boolean showAddItem = false;
    private boolean showCount = true;
    private boolean highlightSelected = true;

    private LabelClickListener listener;

    private MAdapter adapter;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutManager(new FlexboxLayoutManager(context));

        // 15 dp is converted to pixels for the screen density and applied to the top and right
        // edges only.
        int padding = DensityUtils.dp2px(context, 15.0F);
        setPadding(0, padding, padding, 0);
    }

    /**
     * Until this is called, adapter is null, no chips appear and notifyDataChanged does nothing.
     */
    public void setView(Context context, long orgId, String targetUid, boolean showAddItem, boolean showCount,
                        boolean highlightSelected, List<LabelVo> labels, LabelClickListener listener) {
        this.orgId = orgId;
        this.targetUid = targetUid;
        this.highlightSelected = highlightSelected;
        this.showAddItem = showAddItem;
        this.showCount = showCount;
        this.listener = listener;

        // The adapter keeps the given list reference, not a copy, so later changes the caller
        // makes to it show after a notify.
        adapter = new MAdapter(context, labels);

        setAdapter(adapter);

    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class MAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The constructor replaces this initial list with the caller's list, which may be null;
         * getItemCount handles that case.
         */
        private List<LabelVo> labels = new ArrayList<>();
        private Context context;

        public MAdapter(Context context, List<LabelVo> labels) {
            this.labels = labels;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.label_item, viewGroup, false);
            // i is the view type from getItemViewType, which is 0 only for the add chip. Both
            // holder types inflate the same label_item layout.
            if (i == 0) {
                return new AddViewHolder(view);

            } else {
                return new MViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            if (viewHolder instanceof MViewHolder) {
                MViewHolder holder = (MViewHolder) viewHolder;
                // With the add chip shown, positions shift by one. Example: adapter position 3
                // reads labels.get(2).
                LabelVo labelVo = labels.get(showAddItem ? position - 1 : position);
                holder.nameTv.setText(labelVo.name);
                int count = labelVo.count;

                // The count shows only when showCount is set and the count is above 1. Values
                // above 999 are capped. Example: 1500 shows "999+"; 1 stays hidden.
                if (showCount && count > 0 && count > 1) {
                    holder.countTv.setVisibility(View.VISIBLE);
                    holder.countTv.setText(count > 999 ? "999+" : String.valueOf(count));
                } else {
                    holder.countTv.setVisibility(View.GONE);
                }

                // myselfSet marks a label the viewer has applied; such labels get blue with white
                // text only while highlightSelected is on.
                if (highlightSelected && labelVo.myselfSet) {
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.c_a_blue));
                    holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.c_white));

                } else {
                    holder.rootLayout.setBackgroundColor(ContextCompat.getColor(context,
                            com.belrebex.base.R.color.c_a_blue_15));
                    holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.c_gray5));
                }

                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener receives !myselfSet, the state the tap asks for, before
                            // the flag is flipped below.
                            listener.onLabelClickListener(orgId, !labelVo.myselfSet, labelVo);
                        }

                        // The flag flips locally whatever the listener does afterwards. The row is
                        // redrawn only when highlightSelected is on, because that is the only
                        // styling tied to the flag.
                        labelVo.myselfSet = !labelVo.myselfSet;
                        if (highlightSelected) {
                            notifyItemChanged(position);
                        }

                    }
                });
            } else {
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickAdd(orgId, targetUid);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the leading "add" item, shown only when enabled
            if (showAddItem && position == 0) {
                return 0;
            }

            return 1;
        }

        @Override
        public int getItemCount() {
            // A null list still yields the add chip when it is enabled, so the chip shows before
            // any labels are set.
            if (labels == null) {
                return showAddItem ? 1 : 0;
            }

            // Example: 5 labels with the add chip enabled give 6 items; without it they give 5.
            return showAddItem ? (labels.size() + 1) : labels.size();
        }

        class AddViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.name_tv)
            TextView nameTv;

            @BindView(com.belrebex.base.R.id.root_layout)
            LinearLayout rootLayout;

            public AddViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // The add chip's look is fixed once here; onBindViewHolder only attaches its click
                // listener.
                rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.c_gray1));
                nameTv.setText(R.string.impression_add);
                nameTv.setTextColor(ContextCompat.getColor(context, R.color.c_a_blue));
            }
        }

        class MViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.name_tv)
            TextView nameTv;

            @BindView(R.id.count_tv)
            TextView countTv;

            @BindView(com.belrebex.base.R.id.root_layout)
            LinearLayout rootLayout;

            public MViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                ButterKnife.bind(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            }
        }
    }

    /**
     * add in onLabelClickListener is the new state the tap requests. onClickAdd passes the orgId
     * and targetUid given to setView.
     */
    public interface LabelClickListener {
        void onLabelClickListener(long orgId, boolean add, LabelVo labelVo);

        void onClickAdd(long orgId, String targetUid);
    }
}
