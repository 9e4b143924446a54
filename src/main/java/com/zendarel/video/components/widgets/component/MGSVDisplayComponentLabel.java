/*
 * setData clears the row and adds one equally weighted, centred TextView per label, so the labels
 * share the width evenly. A label's colour is applied only when its text parses as a colour. Each
 * tap passes the label's action, with an empty second argument, to MGSVRouterUtils.doAction.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

/**
 * A row of labels (LABEL-01), each in its own text colour; tapping one runs its action.
 */
public class MGSVDisplayComponentLabel extends LinearLayout {
    private final Context mContext;

    public MGSVDisplayComponentLabel(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    public void setData(MGSVGroupItemComponentExtraDataBean extraData) {
        removeAllViews();
        int padding = MGSVViewDisplayUtil.dp2px(mContext, 8);
        // getLabels() must not be null, since it is iterated directly; an empty list leaves the
        // row empty.
        for (final MGSVGroupItemComponentExtraDataLabelBean label : extraData.getLabels()) {
            TextView text = new TextView(mContext);
            text.setText(label.getTitle());
            text.setGravity(Gravity.CENTER);
            text.setPadding(padding, padding, padding, padding);
            // A null or empty colour keeps the TextView's default; a malformed one such as "red1"
            // is caught and logged, and the label is still shown.
            if (!TextUtils.isEmpty(label.getDefaultTextColor())) {
                try {
                    text.setTextColor(Color.parseColor(label.getDefaultTextColor()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The label is final and captured, so each view runs its own action.
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGSVRouterUtils.doAction(mContext, label.getAction(), "");
                }
            });
            // Width 0 with weight 1 splits the width evenly: four labels get a quarter each,
            // however long their titles are.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
