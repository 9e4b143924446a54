/*
 * setData rebuilds the row on each call, adding for each button shown an equally weighted, centred
 * TextView with its title, 10 dp padding on every side and the shared click listener. The id table
 * and the loop bound together decide how many buttons appear.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataButtonBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

/**
 * The row's buttons (BUTTON-01): the first two of the component's buttons, as button1 and
 * button2, each tagged with its button data for the row's click listener.
 */
public class MGSVDisplayComponentButton extends LinearLayout {
    private final Context mContext;
    private final View.OnClickListener mListener;

    /**
     * The one listener serves both buttons; it tells them apart by the view id or by the tagged
     * button data.
     */
    public MGSVDisplayComponentButton(Context context, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        setOrientation(HORIZONTAL);
    }

    public void setData(MGSVGroupItemComponentExtraDataBean extraData) {
        removeAllViews();
        // The id table caps the row at two; a third button in the data is skipped.
        int[] ids = {R.id.button1, R.id.button2};
        int padding = MGSVViewDisplayUtil.dp2px(mContext, 10);
        // getButton() must not be null, since size() is called on it; an empty list leaves the row
        // empty after removeAllViews.
        for (int i = 0; i < extraData.getButton().size() && i < ids.length; i++) {
            MGSVGroupItemComponentExtraDataButtonBean button = extraData.getButton().get(i);
            TextView view = new TextView(mContext);
            view.setId(ids[i]);
            view.setTag(button);
            view.setText(button.getTitle());
            view.setGravity(android.view.Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(mListener);
            // Width 0 with weight 1 splits the row evenly: one button fills it, and two take half
            // each.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
