/*
 * Holder for the add entry in the manager list. A debounced tap on its container opens
 * AddWorkActivity with a new, empty HomeCardVo.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.haxc.R;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

public class AddCustomHolder extends ViewHolder {

    @BindView(R.id.ll_add_container)
    View mLlAddContainer;

    public AddCustomHolder(Context context, View itemView) {
        super(context, itemView);
        // Binding must happen before the listener is set, or mLlAddContainer would still be null.
        ButterKnife.bind(this, itemView);
        mLlAddContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A new card object is created on each tap, so nothing from an earlier attempt
                // carries over.
                AddWorkActivity.start(context, new HomeCardVo());
            }
        });
    }
}
