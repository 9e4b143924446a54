package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * The answer of the video service to one request, on the main thread.
 */
public abstract class MGSVNetHandler {
    public abstract void onSuccess(String result);

    public void onFail(String reason) {
    }
}
