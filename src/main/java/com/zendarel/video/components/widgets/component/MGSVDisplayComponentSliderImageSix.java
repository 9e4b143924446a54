package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * A sideways sliding row of big pictures, one to a screen with the next one peeking in
 * (SLIDER_IMG-06).
 */
public class MGSVDisplayComponentSliderImageSix extends MGSVDisplayComponentSlider {

    public MGSVDisplayComponentSliderImageSix(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, null, 1);
    }
}
