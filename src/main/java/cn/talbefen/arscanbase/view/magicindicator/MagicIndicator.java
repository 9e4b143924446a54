/*
 * Hosts one CommonNavigator that fills the whole frame and forwards page selection to it;
 * setNavigator replaces any earlier child.
 */
package cn.talbefen.arscanbase.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A strip of page titles for a ViewPager; its navigator lays the titles out and marks the current
 * page.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The navigator builds its titles and indicator here from its adapter, so the adapter must
        // be set before setNavigator is called.
        navigator.onAttachToMagicIndicator();
    }

    public void onPageSelected(int position) {
        // Until a navigator is set, selections are dropped.
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
