/*
 * Shows a home card's shortcuts as a three-column grid inside a list item. The outer holder owns a
 * nested RecyclerView with a grid decoration and an inner adapter that starts empty. updateCard
 * hands the card's shortcut list to that adapter, which redraws every cell. Each cell binds one
 * Shortcut: tapping it opens the shortcut through CommonHelper, and a long press starts
 * EditToolActivity for a result.
 */
package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zendarel.chat.CommonHelper;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.EditToolActivity;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GridAppHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rv_apps)
    RecyclerView mRecyclerView;

    private Activity activity;

    private GridAppAdapter adapter;

    /**
     * ButterKnife.bind must run before mRecyclerView is used below, since the field stays null
     * until then.
     */
    public GridAppHolder(View itemView, Activity activity, RecyclerView.Adapter outAdapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;

        // Three columns per row, so for example seven shortcuts fill two full rows plus one cell
        // on a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The decoration draws 1-unit gray lines between cells and also along the first and last
        // lines, so the grid appears fully outlined.
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this.activity)
                .setColorResource(R.color.c_gray2)
                .setHorizontalSpan(1f)
                .setVerticalSpan(1f)
                .setShowLastLine(true)
                .setShowFirstLine(true)
                .build();
        mRecyclerView.addItemDecoration(gridItemDecoration);
        // The adapter starts with an empty list, so the grid shows nothing until updateCard is
        // called.
        adapter = new GridAppAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Passes the card's list straight to the adapter; a null list yields zero cells because
     * getItemCount checks for null.
     */
    public void updateCard(HomeCardVo vo) {
        adapter.updateData(vo.getShortCuts());
    }

    /**
     * A non-static inner class, so its holders can reach the outer holder's activity field.
     */
    class GridAppAdapter extends RecyclerView.Adapter<GridAppAdapter.ViewHolder> {
        private List<Shortcut> shortcuts;

        public GridAppAdapter(List<Shortcut> shortcuts) {
            this.shortcuts = shortcuts;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflation uses the activity as context and does not attach the view to parent; the
            // RecyclerView attaches it itself.
            return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_nine_app_icon, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Reads the list held at this moment, so it stays in step with the last updateData
            // call.
            holder.bind(shortcuts.get(position));
        }

        @Override
        public int getItemCount() {
            return shortcuts == null ? 0 : shortcuts.size();
        }

        /**
         * Keeps the caller's list reference as it is and redraws all cells; changes made to that
         * list later show only after the next notify.
         */
        public void updateData(List<Shortcut> shortcuts) {
            this.shortcuts = shortcuts;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(com.belrebex.base.R.id.icon)
            SimpleDraweeView mIcon;
            @BindView(R.id.txt_name)
            TextView mTvName;
            @BindView(R.id.ll_container)
            LinearLayout mLlContainer;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                // Long press opens the tool editor
                mLlContainer.setOnLongClickListener(v -> {
                    // The result comes back to the activity with request code 1004.
                    EditToolActivity.startForResult(activity, 1004);
                    return true;
                });
            }

            public void bind(Shortcut shortcut) {
                // Any exception while setting the icon is swallowed so the name is still set. If
                // parsing throws, the recycled view's image is cleared.
                try {
                    mIcon.setImageURI(Uri.parse(shortcut.getIcon()));
                } catch (Exception ignored) {
                    mIcon.setImageURI((Uri) null);
                }

                mTvName.setText(shortcut.getName());

                // A new listener is set on every bind so that a recycled cell opens the shortcut
                // it currently shows, not the one bound earlier.
                mLlContainer.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps
                        // opens the shortcut once.
                        CommonHelper.openShortcut(activity, shortcut);
                    }
                });
            }
        }
    }
}
