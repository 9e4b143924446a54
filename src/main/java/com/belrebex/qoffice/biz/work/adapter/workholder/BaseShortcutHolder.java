package com.belrebex.qoffice.biz.work.adapter.workholder;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.work.model.Shortcut;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A card of the work screen's manager with its shortcuts in a grid, four to a row. In manage mode the shortcuts
 * only show (the card's edit entry changes them); otherwise a tap goes to the listener given with them.
 */
public class BaseShortcutHolder extends RecyclerView.ViewHolder {
    private static final int COLUMNS = 4;

    @BindView(com.belrebex.haxc.R.id.rv_shortcuts)
    RecyclerView mRvShortcuts;

    protected final Activity activity;
    protected final RecyclerView.Adapter adapter;
    private final List<Shortcut> shortcuts = new ArrayList<>();
    private boolean manageMode;
    private View.OnClickListener listener;

    public BaseShortcutHolder(View itemView, Activity activity, RecyclerView.Adapter adapter) {
        super(itemView);
        this.activity = activity;
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
        mRvShortcuts.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        mRvShortcuts.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView name = new TextView(parent.getContext());
                name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(name) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Shortcut shortcut = shortcuts.get(position);
                ((TextView) holder.itemView).setText(shortcut.getName());
                holder.itemView.setTag(shortcut);
                holder.itemView.setOnClickListener(manageMode ? null : listener);
            }

            @Override
            public int getItemCount() {
                return shortcuts.size();
            }
        });
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
    }

    /** Shows these shortcuts; a tap on one (outside manage mode) goes to listener, with the shortcut as the view's tag. */
    public void setShortcuts(List<Shortcut> shortcuts, View.OnClickListener listener) {
        this.shortcuts.clear();
        if (shortcuts != null) {
            this.shortcuts.addAll(shortcuts);
        }
        this.listener = listener;
        mRvShortcuts.getAdapter().notifyDataSetChanged();
    }
}
