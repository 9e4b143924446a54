/*
 * Builds a vertical list of channel rows in code. initPopView records the playing id and asks
 * MGSVServer for the group's channels; the answer, parsed by MGSVParseTools, replaces all rows.
 * Each row shows a channel name, and it is selected and tinted when its pID equals the playing id.
 * A click on a row passes the channel and the group's station position to the callback from
 * setChannelDataCallBackInterface. That callback is read at click time, so it may be set before or
 * after the data arrives.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import java.util.List;

/**
 * The channels of a live group, fetched from the video service; the one playing (its program id)
 * is marked, and a click hands the channel and its position to the listener.
 */
public class MGSVChannelsPopView extends MGSVBaseLinearLayout {
    private IMGSVViewClickCallbackInterface<MGSVTVDataBean.DataListItem, Object> mCallback;
    private String mPlayingId;

    public MGSVChannelsPopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MGSVChannelsPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MGSVChannelsPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected int getResLayoutId() {
        // No layout resource id is given; the rows come only from showChannels.
        return 0;
    }

    public void setChannelDataCallBackInterface(IMGSVViewClickCallbackInterface<MGSVTVDataBean.DataListItem, Object> callback) {
        mCallback = callback;
    }

    /**
     * stationPosition: the group's place in the station list, handed back with a click.
     */
    public void initPopView(Context context, final int stationPosition, String vomsId, String playingId) {
        // Read when an answer arrives, not captured per request, so with two calls in flight both
        // answers mark the later call's id.
        mPlayingId = playingId;
        MGSVServer.getMGSVServer(context).getTVData(vomsId, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                MGSVTVDataBean data = MGSVParseTools.parseMGSVTVDataBean(result);
                // A failed parse gives a null list, which clears the rows and leaves the view
                // empty. A failed request goes to onFail, which is not overridden here, so the old
                // rows stay.
                showChannels(data != null ? data.getDataList() : null, stationPosition);
            }
        });
    }

    private void showChannels(List<MGSVTVDataBean.DataListItem> channels, final int stationPosition) {
        // Cleared first so that each answer replaces the list instead of adding to it.
        removeAllViews();
        if (channels == null) {
            return;
        }
        for (final MGSVTVDataBean.DataListItem channel : channels) {
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(20, 20, 20, 20);
            item.setText(channel.getName());
            // equals is called on the channel's id, so a channel with a null pID is never marked,
            // and a null playing id marks no row.
            boolean playing = channel.getpID() != null && channel.getpID().equals(mPlayingId);
            item.setSelected(playing);
            item.setTextColor(getResources().getColor(playing ? R.color.mgsv_DBC18C : R.color.mgsv_FFFFFF));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        // channel is the final loop variable, so each row's listener hands back
                        // its own item together with the station position given to initPopView.
                        mCallback.onItemClick(channel, stationPosition);
                    }
                }
            });
            addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
