/*
 * A header above the selected scenes. Its title is set once in the constructor from a fixed
 * literal string, not from a string resource, so a recycled header keeps the same text.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;

public class SelectedHeadHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public SelectedHeadHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mTvTitle.setText("已添加场景");
    }
}
