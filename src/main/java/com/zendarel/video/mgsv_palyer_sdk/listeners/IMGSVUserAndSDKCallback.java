package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

/**
 * What the player widget hands on to the app: the clicks the app decides about.
 */
public interface IMGSVUserAndSDKCallback {
    void onClickEventToUser(MGSVViewClickEvents clickEvent, Map<String, Object> params);
}
