/*
 * A header above the scenes not yet added. Its title is set once in the constructor from a fixed
 * literal string, so it never changes when the row is recycled.
 */
package com.belrebex.qoffice.biz.work.workmanager.sceneedit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;

public class UnSelectedHeadHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public UnSelectedHeadHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mTvTitle.setText("未添加场景");

    }
}
