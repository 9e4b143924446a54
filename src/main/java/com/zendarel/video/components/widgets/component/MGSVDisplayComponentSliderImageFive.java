package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * A sideways sliding row of small pictures, four to a screen (SLIDER_IMG-05).
 */
public class MGSVDisplayComponentSliderImageFive extends MGSVDisplayComponentSlider {

    public MGSVDisplayComponentSliderImageFive(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, null, 4);
    }
}
