/*
 * Callbacks an app implements to follow a player widget: four player events and two ad events.
 * Each one passes the widget, so one listener can serve several widgets.
 */
package com.zendarel.video.mgsv_palyer_sdk.player;

import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;

/**
 * What the app hears from a player widget.
 */
public interface IMGSVPlayerListener {
    void prepared(MGSVPlayingWidget widget);

    void completion(MGSVPlayingWidget widget, int type);

    boolean error(MGSVPlayingWidget widget, int type, int code);

    boolean info(MGSVPlayingWidget widget, int type, int extra);

    void onAdPrepared(MGSVPlayingWidget widget);

    boolean onAdError(MGSVPlayingWidget widget, int extra, int flag);
}
