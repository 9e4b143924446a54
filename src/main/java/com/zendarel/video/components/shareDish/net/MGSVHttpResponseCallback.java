package com.zendarel.video.components.shareDish.net;

/**
 * The answer to a request, on the main thread: the body of a 2xx answer, or why it failed.
 */
public abstract class MGSVHttpResponseCallback {
    public abstract void onSuccess(String response);

    public void onFail(String failResponse) {
    }
}
