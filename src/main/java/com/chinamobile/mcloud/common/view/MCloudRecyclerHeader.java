package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-to-refresh header of an MCloudRecyclerView: as tall as it is pulled, with a tip for its state
 * (0 pull, 1 release to refresh, 5 refreshing, any other: the refresh ended).
 */
public class MCloudRecyclerHeader extends LinearLayout {
    private final TextView tips;

    private final int realityHeight;

    private int visibleHeight;

    public MCloudRecyclerHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        tips = new TextView(context);
        addView(tips);
        realityHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        setVisibleHeight(0);
    }

    /** The height at which a release refreshes. */
    public int getRealityHeight() {
        return realityHeight;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public void setVisibleHeight(int height) {
        visibleHeight = Math.max(0, height);
        setMinimumHeight(visibleHeight);
        if (getLayoutParams() != null) {
            getLayoutParams().height = visibleHeight;
            requestLayout();
        }
    }

    /** The header is as tall as it is pulled, whatever height its parent gives it. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        params.height = visibleHeight;
        super.setLayoutParams(params);
    }

    public void setState(int state) {
        tips.setText(state == 0 ? "下拉刷新" : state == 1 ? "松开刷新" : state == 5 ? "正在刷新..." : "刷新完成");
    }
}
