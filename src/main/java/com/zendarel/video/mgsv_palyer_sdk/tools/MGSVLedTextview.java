package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The ad's countdown: digits in a monospaced face so they do not jump as they change.
 */
public class MGSVLedTextview extends TextView {

    public MGSVLedTextview(Context context) {
        super(context);
        setTypeface(Typeface.MONOSPACE);
    }

    public MGSVLedTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE);
    }

    public MGSVLedTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.MONOSPACE);
    }
}
