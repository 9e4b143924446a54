/*
 * A row that shows one scene card's name. bindCard must be called for each position, because the
 * constructor only binds the views.
 */
package com.belrebex.qoffice.biz.work.workmanager.adapter.managerholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.base.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;

public class WorkSceneHolder extends ViewHolder {

    @BindView(R.id.tv_name)
    TextView mTvName;

    public WorkSceneHolder(Context context, View itemView) {
        super(context, itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * card must be non-null. Only the name is shown, and it replaces whatever text the recycled
     * row held before.
     */
    public void bindCard(HomeCardVo card) {
        mTvName.setText(card.getName());
    }
}
