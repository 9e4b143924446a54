/*
 * A placeholder row for when no work scenes exist. It sets its title, description and add label
 * from string resources, and a debounced tap on the add container opens WorkSceneEditActivity. The
 * same screen is opened from WorkSceneHeadHolder's edit area.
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
import com.belrebex.qoffice.biz.work.workmanager.sceneedit.WorkSceneEditActivity;

public class SceneEmptyHolder extends RecyclerView.ViewHolder {

    /**
     * The title id comes from the base module's R, while the other three ids come from the app's
     * R. The item layout must contain all four ids.
     */
    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.ll_add_container)
    LinearLayout mLlAddContainer;

    public SceneEmptyHolder(final Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        mTvTitle.setText(R.string.work_scene);
        mTvDesc.setText(R.string.scene_empty_desc);
        mTvAdd.setText(R.string.add_work_scene);
        // DebouncingOnClickListener drops further clicks until its reset is posted back to the
        // main thread. A quick double tap therefore starts the edit screen only once.
        mLlAddContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The context is the one captured when the holder was built, not the tapped view's
                // context.
                WorkSceneEditActivity.start(context);
            }
        });
    }
}
