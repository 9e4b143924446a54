package com.belrebex.base.core.common.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view the X5 web screens show pages in.
 */
public class BelrebexWebViewX5 extends WebView {

    public BelrebexWebViewX5(Context context) {
        super(context);
    }

    public BelrebexWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
