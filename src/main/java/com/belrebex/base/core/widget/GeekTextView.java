package com.belrebex.base.core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The figures of the manager's statistics cards: numbers in a monospaced face so that columns of
 * them line up (the app's number font is not bundled).
 */
public class GeekTextView extends AppCompatTextView {

    public GeekTextView(Context context) {
        this(context, null);
    }

    public GeekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE);
    }
}
