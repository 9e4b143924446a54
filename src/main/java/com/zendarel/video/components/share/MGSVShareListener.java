package com.zendarel.video.components.share;

/**
 * The app's handler of sharing from the video SDK. The SDK does not share yet (its share button
 * says so), so nothing is handed to it.
 */
public interface MGSVShareListener {
}
