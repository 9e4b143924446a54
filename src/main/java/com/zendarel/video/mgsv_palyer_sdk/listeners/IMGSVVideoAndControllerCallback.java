package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

/**
 * What the controller reports to the widget that plays the video.
 */
public interface IMGSVVideoAndControllerCallback {
    void OnVideoAndControllerClickListener(MGSVViewClickEvents event, Map<String, Object> params);
}
