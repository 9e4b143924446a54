package com.belrebex.qoffice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of a settings-like form (a title and what is chosen for it); screens bind it and fill it.
 */
public class CommonItemView extends LinearLayout {
    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
