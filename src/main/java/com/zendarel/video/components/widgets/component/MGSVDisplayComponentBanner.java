package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * The carousel with a background of its own (BIG_CAROUSEL_IMG-03): the component's pure colour
 * behind the turning pictures.
 */
public class MGSVDisplayComponentBanner extends MGSVDisplayComponentCarousel {

    public MGSVDisplayComponentBanner(Context context, String style) {
        super(context, style);
    }

    public void setBackgroundData(MGSVGroupItemComponentBean componentBean) {
        String color = componentBean.getBgPureColor();
        if (!TextUtils.isEmpty(color)) {
            try {
                setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
