package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;

/**
 * A sideways sliding row of programs, three to a screen (SLIDER_IMG-01..04); styles 03 and 04
 * have a heading from their slider settings.
 */
public class MGSVDisplayComponentSliderImageVertical extends MGSVDisplayComponentSlider {

    public MGSVDisplayComponentSliderImageVertical(Context context, MGSVGroupItemComponentBean componentBean,
                                                   MGSVGroupItemComponentExtraDataSliderBean sliderBean) {
        super(context, sliderBean, 3);
    }
}
