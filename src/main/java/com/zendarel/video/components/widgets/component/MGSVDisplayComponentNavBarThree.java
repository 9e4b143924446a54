package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * A bar of entries, four a row, each a picture with its name (NAV_BAR-03).
 */
public class MGSVDisplayComponentNavBarThree extends MGSVDisplayComponentItems {

    public MGSVDisplayComponentNavBarThree(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, LAYOUT_GRID, 4);
    }
}
