package com.belrebex.base.core.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The system web view the app's web screens show pages in.
 */
public class BelrebexWebview extends WebView {

    public BelrebexWebview(Context context) {
        super(context);
    }

    public BelrebexWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
