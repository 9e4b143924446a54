/*
 * Supplies a CommonNavigator with the number of titles, each title by index from 0 to getCount
 * minus one, and one indicator.
 */
package cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
