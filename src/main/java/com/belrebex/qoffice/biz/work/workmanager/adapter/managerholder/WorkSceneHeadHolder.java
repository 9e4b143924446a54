/*
 * A header row with an edit area. A debounced tap on that area opens WorkSceneEditActivity using
 * the context passed to the constructor.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.workmanager.sceneedit.WorkSceneEditActivity;

public class WorkSceneHeadHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;

    public WorkSceneHeadHolder(final Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Clicks that arrive before the debounce resets are ignored, so a rapid double tap opens
        // the edit screen once.
        mLlEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                WorkSceneEditActivity.start(context);
            }
        });
    }
}
