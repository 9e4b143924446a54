package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The load-more footer of an MCloudRecyclerView: a tip for the load's state (a given text, or the
 * loading tip while one runs) and a bottom margin that grows as it is pulled.
 */
public class MCloudRecyclerFooter extends LinearLayout {
    private final TextView tips;

    private int bottomMargin;

    public MCloudRecyclerFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        tips = new TextView(context);
        addView(tips);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int margin) {
        bottomMargin = Math.max(0, margin);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingTop() + bottomMargin);
    }

    /** The state's tip: the text given, else the loading tip while more is loaded (state 5). */
    public void setFooterState(int state, String text) {
        tips.setText(text != null ? text : state == 5 ? "正在加载..." : "");
    }

    public void setTextValue(String text) {
        tips.setText(text);
    }
}
