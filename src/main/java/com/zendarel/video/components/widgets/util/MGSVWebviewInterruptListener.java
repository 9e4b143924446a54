package com.zendarel.video.components.widgets.util;

/**
 * A page of the app that opens the SDK's web links itself instead of the SDK's web view.
 */
public interface MGSVWebviewInterruptListener {
    void onMGSVUrlClick(String url);
}
