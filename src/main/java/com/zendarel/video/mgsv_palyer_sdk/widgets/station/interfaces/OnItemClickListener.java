package com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces;

import android.view.View;

/**
 * A click on an item of a live list (channel groups, channels, days, programmes).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
