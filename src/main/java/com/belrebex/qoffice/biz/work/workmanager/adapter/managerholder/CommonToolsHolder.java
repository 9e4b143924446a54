/*
 * Shows the common tools card in manage mode, with a title, the card's shortcuts drawn by the base
 * holder, and an edit button. bindCard stores the card, and the edit button later passes that card
 * to EditToolActivity. A tap before any bind does nothing.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.EditToolActivity;
import com.belrebex.qoffice.biz.work.adapter.workholder.BaseShortcutHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

public class CommonToolsHolder extends BaseShortcutHolder {

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;


    /**
     * This stays null until bindCard runs, and the click handler checks for that.
     */
    private HomeCardVo homeCard = null;

    public CommonToolsHolder(View itemView, Activity activity, RecyclerView.Adapter adapter) {
        super(itemView, activity, adapter);
        // Manage mode on the base holder is turned on before any card is bound.
        setManageMode(true);

        // The constructor uses mLlEdit right after super returns, so the view must already be
        // bound at that point.
        mLlEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if(homeCard != null){
                    EditToolActivity.startWithCommonTool(activity, homeCard);
                }
            }
        });
    }

    public void bindCard(HomeCardVo homeCard) {
        this.homeCard = homeCard;
        mTvTitle.setText(homeCard.getName());
        setShortcuts(homeCard.getShortCuts(), null);
    }
}
