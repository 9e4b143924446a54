/*
 * Shows one row per HomeCardVo, each drawn by a ToolGroupView that receives the card, the span
 * count and the shared selection list. Clicks on a group's add control go through the holder to an
 * optional listener given at construction. setCards swaps the whole card list and redraws every
 * row.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.ToolGroupView;

import java.util.List;

public class AllToolGroupAdapter extends RecyclerView.Adapter{
    private int spanCount;
    private Activity activity;
    private List<HomeCardVo> cards;
    private View.OnClickListener addClickListener;
    /**
     * Passed through unchanged to every ToolGroupView. This adapter never edits it.
     */
    private List<Shortcut> selectedShortcuts;

    public AllToolGroupAdapter(Activity activity , int spanCount , List<Shortcut> selectedShortcuts, List<HomeCardVo> cards, View.OnClickListener addClickListener){
        this.activity = activity;
        this.spanCount = spanCount;
        this.selectedShortcuts = selectedShortcuts;
        this.cards = cards;
        this.addClickListener = addClickListener;
    }

    /**
     * This constructor leaves addClickListener null, so add clicks are ignored.
     */
    public AllToolGroupAdapter(Activity activity, int count, List<Shortcut> selectedShortcuts, List<HomeCardVo> cards) {
        this.activity =activity;
        this.spanCount = count;
        this.selectedShortcuts = selectedShortcuts;
        this.cards = cards;
    }

    /**
     * Keeps the given reference instead of copying it. A null list shows no rows.
     */
    public void setCards(List<HomeCardVo> cards){
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_group_tool, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.bindCard(cards.get(position));

    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tool_group_view)
        ToolGroupView toolGroupView;

        private ViewHolder(View rootView){
            super(rootView);
            ButterKnife.bind(this, rootView);
            // The lambda defers to dispatchAddClick, so the null check on addClickListener runs on
            // each click.
            toolGroupView.setOnAddClickListener(v -> dispatchAddClick(v));
        }

        private void dispatchAddClick(View v){
            if (addClickListener != null){
                addClickListener.onClick(v);
            }
        }

        private void bindCard(HomeCardVo cardVo){
            // The card is tagged on the row so that code holding the view can get its card back.
            itemView.setTag(cardVo);
            // The empty string is passed as is. spanCount is the value given to the constructor.
            toolGroupView.setData(cardVo, "", spanCount, selectedShortcuts);

        }

    }
}
