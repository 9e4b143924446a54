package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab host of the main and meeting-room screens: a tab per fragment, switched by tag.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
