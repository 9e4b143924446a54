package com.zendarel.video.components.widgets.component;

import android.content.Context;

import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;

/**
 * One program a row: picture on the left and words on the right (LEFT_IMG_RIGHT_TXT), or words
 * on the left and picture on the right (LEFT_TXT_RIGHT_IMG).
 */
public class MGSVDisplayComponentLeftRightImageText extends MGSVDisplayComponentItems {

    public MGSVDisplayComponentLeftRightImageText(Context context, MGSVGroupItemComponentBean componentBean) {
        super(context, MGSVDisplayKey.TYPE_LEFT_IMG_RIGHT_TXT.equals(componentBean.getCompType())
                ? LAYOUT_ROWS_IMAGE_LEFT : LAYOUT_ROWS_IMAGE_RIGHT, 1);
    }
}
