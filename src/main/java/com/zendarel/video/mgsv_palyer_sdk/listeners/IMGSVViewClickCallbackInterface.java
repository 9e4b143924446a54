package com.zendarel.video.mgsv_palyer_sdk.listeners;

/**
 * A click on an item of one of the player's lists (episodes, rates, channels).
 */
public interface IMGSVViewClickCallbackInterface<T, V> {
    void onItemClick(T item, V view);
}
