/*
 * Shows a single hot-activity card in the enterprise service list. Each bind asks a
 * ServicePresenter, built from the owning fragment, for the current user's hot activity, and the
 * callback passes the response to showActivity. A response with a non-empty title fills in the
 * title and date range and makes the whole row open the response URL. Any other response collapses
 * the row through hideItem.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zendarel.account.AccountManager2;
import com.zendarel.service.ServicePresenter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.haxc.R;
import com.belrebex.protocol.cmmchotactive.HotActivityResponse;
import com.belrebex.qoffice.biz.enterpriseserve.EnterpriseServiceFragment;
import com.belrebex.qoffice.biz.enterpriseserve.model.MyCardVO;

public class ActivityViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_activity_title)
    TextView tvTitle;
    @BindView(R.id.tv_activity_date)
    TextView tvDate;

    /**
     * Created once per holder, so every rebind reuses the same presenter.
     */
    private ServicePresenter activityLoader;
    private Context context;

    public ActivityViewHolder(EnterpriseServiceFragment fragment, View itemView){
        super(itemView);
        this.context = fragment.getContext();
        ButterKnife.bind(this, itemView);
        activityLoader = new ServicePresenter(fragment);
    }


    @Override
    public void bindContent(MyCardVO myCardVO) {
        // The myCardVO argument is not read. What the card shows depends only on the logged-in
        // user's id.
        activityLoader.loadHotActivity(AccountManager2.getInstance().getUserId(),
                response -> showActivity(response));
    }

    private void showActivity(HotActivityResponse response){
        if (response != null && !TextUtils.isEmpty(response.getTitle())){
            showItem();
            tvTitle.setText(response.getTitle());
            // Joins the two times with a spaced dash, so values A and B show as "A - B".
            tvDate.setText(response.getStartTime() + " - " + response.getEndTime());
            // A new listener is set on every successful bind, so a tap always opens the URL of the
            // latest response. The debouncing listener drops rapid repeat taps.
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    CommonRedirectActivity.launch(context, response.getUrl());
                }
            });
        } else {
            hideItem();
        }
    }
}
