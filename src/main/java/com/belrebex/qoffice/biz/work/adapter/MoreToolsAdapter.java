/*
 * Lists tool groups from the given cards after removing every tool already in mShortcuts and
 * dropping any group this leaves empty. Each row is a ToolGroupView given its card, the shared
 * selected mode and mShortcuts. Long presses are posted as EventOnLongClick on the default
 * EventBus, and add clicks go to the listener passed in. Changing the mode or the cards refreshes
 * all rows.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.core.eventbus.EventOnLongClick;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.ui.ToolGroupView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreToolsAdapter extends RecyclerView.Adapter {

    private List<Shortcut> mShortcuts;
    private List<HomeCardVo> mCards;
    private View.OnClickListener mClickListener;
    private Activity mActivity;
    private int mSelectedMode = 0;

    public MoreToolsAdapter(Activity a, List<Shortcut> shortcuts, List<HomeCardVo> cards, View.OnClickListener l) {
        mActivity = a;
        mShortcuts = shortcuts;
        // mShortcuts must be assigned before this call, because filterCards reads it.
        mCards = filterCards(cards);
        mClickListener = l;
    }

    public void setSelectedMode(int selectedMode) {
        this.mSelectedMode = selectedMode;
        notifyDataSetChanged();
    }

    //去掉 mShortcuts 中已有的工具，并移除因此变空的分组
    private List<HomeCardVo> filterCards(List<HomeCardVo> cards) {
        // A new outer list is built, while shortcut removals act on the lists returned by
        // getShortCuts. Null cards and cards with no shortcut list are kept.
        List<HomeCardVo> resultCards = new ArrayList<>(cards);

        for (int i = 0; i < resultCards.size(); i++) {
            if (resultCards.get(i) == null || resultCards.get(i).getShortCuts() == null) {
                continue;
            }

            List<Shortcut> shortcuts = resultCards.get(i).getShortCuts();
            for (int j = 0; j < shortcuts.size(); j++) {
                // Matching uses contains, so Shortcut equality decides. j steps back so the
                // element that slid into slot j is also checked.
                if (mShortcuts.contains(shortcuts.get(j))) {
                    shortcuts.remove(j);
                    j--;
                }
            }

            // For example, cards [A{x, y}, B{z}] with mShortcuts {z} keep A{x, y} and drop B. i
            // steps back so the next card is not skipped.
            if (shortcuts.size() == 0) {
                resultCards.remove(i);
                i--;
            }
        }

        return resultCards;
    }

    public void setCards(List<HomeCardVo> cards) {
        this.mCards = filterCards(cards);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_group_tool, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DataHolder) holder).bind(mCards.get(position));
    }

    @Override
    public int getItemCount() {
        return mCards == null ? 0 : mCards.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tool_group_view)
        ToolGroupView toolGroupView;

        private DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            toolGroupView.setOnLongClickListener(view -> onLongClick(view));
            toolGroupView.setOnAddClickListener(view -> onAddClick(view));
        }

        private boolean onLongClick(View view) {
            EventBus.getDefault().post(new EventOnLongClick());
            // Returning false leaves the long click unconsumed after the event is posted.
            return false;
        }

        private void onAddClick(View view) {
            if (mClickListener != null) {
                mClickListener.onClick(view);
            }
        }

        private void bind(HomeCardVo cardVo) {
            itemView.setTag(cardVo);
            toolGroupView.setData(cardVo, "", mSelectedMode, mShortcuts);
        }
    }
}
