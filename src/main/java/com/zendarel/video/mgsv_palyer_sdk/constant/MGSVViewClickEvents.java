package com.zendarel.video.mgsv_palyer_sdk.constant;

/**
 * The clicks and UI events the player widgets report to each other and to the app.
 */
public enum MGSVViewClickEvents {
    MGSV_BACK,
    MGSV_BOTTOM_UI_HIDE,
    MGSV_BOTTOM_UI_SHOW,
    MGSV_CHANGE_EPISODE,
    MGSV_CHANGE_VIDEO_BITRATE,
    MGSV_CLICK_PAY,
    MGSV_FULLSCREEN,
    MGSV_SCREEN_LOCKED,
    MGSV_SCREEN_UNLOCKED,
    MGSV_SHOW_BITRATE,
    MGSV_SKIP_AD,
    MGSV_VIDEO_PAUSE,
    MGSV_VIDEO_PLAY,
    MSGV_EPISODE_ITEM_CLICK_LIST,
    MSGV_EPISODE_ITEM_NEXT_CLICK,
    MSGV_LIVE_CHANNEL_ITEM_CLICK,
    MSGV_POSITION_CHANGED,
    MSGV_STATION_CHANNEL_ITEM_CLICK
}
