package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;

/**
 * What the sliding rows have in common: the cells slide sideways, a given number to a screen,
 * under the heading of the slider settings when the style has them.
 */
public abstract class MGSVDisplayComponentSlider extends MGSVDisplayComponentItems {
    private final MGSVGroupItemComponentExtraDataSliderBean mSliderBean;

    protected MGSVDisplayComponentSlider(Context context, MGSVGroupItemComponentExtraDataSliderBean sliderBean, int perScreen) {
        super(context, LAYOUT_SLIDER, perScreen);
        mSliderBean = sliderBean;
    }

    @Override
    public void setData(MGSVDisplayCompBean compBean) {
        super.setData(compBean);
        if (mSliderBean != null && !TextUtils.isEmpty(mSliderBean.getTitle())) {
            TextView heading = new TextView(mContext);
            heading.setText(TextUtils.isEmpty(mSliderBean.getSubTitle()) ? mSliderBean.getTitle()
                    : mSliderBean.getTitle() + "  " + mSliderBean.getSubTitle());
            addView(heading, 0);
        }
    }
}
