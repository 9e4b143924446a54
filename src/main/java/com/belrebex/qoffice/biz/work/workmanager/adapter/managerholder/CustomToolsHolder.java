/*
 * Shows one custom shortcut group in manage mode. bindCard hands the group's shortcuts to the base
 * holder, sets the title, and points the edit button at EditCustomActivity for that group.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.adapter.workholder.BaseShortcutHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.workmanager.EditCustomActivity;

public class CustomToolsHolder extends BaseShortcutHolder {


    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;

    private Context context;

    public CustomToolsHolder(View itemView, Activity activity, RecyclerView.Adapter adapter) {
        super(itemView, activity, adapter);
        setManageMode(true);
        // The context is kept because the edit click needs one to start the activity, and the
        // activity passed in serves as that context.
        this.context = activity;
    }

    public void bindCard(HomeCardVo homeCard) {
        setShortcuts(homeCard.getShortCuts(), null);
        // The listener is replaced on every bind, so a recycled holder opens the card it currently
        // shows.
        mLlEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                EditCustomActivity.start(context, homeCard);
            }
        });

        mTvTitle.setText(homeCard.getName());
    }
}
