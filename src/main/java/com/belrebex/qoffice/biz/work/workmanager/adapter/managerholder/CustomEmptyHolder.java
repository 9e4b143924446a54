/*
 * A fixed row that fills its title, description and button texts from string resources. Tapping
 * the add container opens AddWorkActivity with a new, empty HomeCardVo.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

public class CustomEmptyHolder extends RecyclerView.ViewHolder{

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.ll_add_container)
    LinearLayout mLlAddContainer;

    public CustomEmptyHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The class has no bind method, so these texts are set once here and stay the same for the
        // holder's whole life.
        mTvTitle.setText(R.string.add_shortcut_custom);
        mTvDesc.setText(R.string.custom_empty_desc);
        mTvAdd.setText(R.string.add_shortcut_group);

        mLlAddContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AddWorkActivity.start(context, new HomeCardVo());
            }
        });
    }

}
