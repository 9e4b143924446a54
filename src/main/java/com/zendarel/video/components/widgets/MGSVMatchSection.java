package com.zendarel.video.components.widgets;

import android.content.Context;
import android.widget.LinearLayout;

import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemBean;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;

/**
 * The match list of a group (MATCH_LIST-01): the matches of the group's first component, one
 * under the other, each opening its match when tapped.
 */
public class MGSVMatchSection extends LinearLayout {

    public MGSVMatchSection(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(MGSVGroupItemBean groupItemBean) {
        removeAllViews();
        if (groupItemBean.getComponents().isEmpty() || groupItemBean.getComponents().get(0).getExtraData() == null) {
            return;
        }
        addView(new MGSVDisplayComponentSliderScoreVertical(getContext(),
                groupItemBean.getComponents().get(0).getExtraData().getMatches()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
