package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;

/**
 * A sideways sliding row of wide pictures, two to a screen (SLIDER_IMG-07, -08); style 07 has a
 * heading from its slider settings.
 */
public class MGSVDisplayComponentSliderImageHorizontal extends MGSVDisplayComponentSlider {

    public MGSVDisplayComponentSliderImageHorizontal(Context context, MGSVGroupItemComponentBean componentBean,
                                                     MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        super(context, sliderBean, 2);
    }
}
