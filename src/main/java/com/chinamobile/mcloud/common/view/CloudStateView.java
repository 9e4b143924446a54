package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The backup state at the top of a backup screen: loading, a backup under way (its progress),
 * done, not yet backed up, or no network; a large text above a small one.
 */
public class CloudStateView extends LinearLayout {
    /** Which text a tip goes to: the large one (TOP, PROGRESS) or the small one (BOTTOM). */
    public enum PositionCode {
        TOP, BOTTOM, PROGRESS
    }

    private final TextView top;

    private final TextView bottom;

    public CloudStateView(Context context) {
        this(context, null);
    }

    public CloudStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        top = new TextView(context);
        top.setTextSize(28);
        bottom = new TextView(context);
        addView(top, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void tip(PositionCode position, String text) {
        (position == PositionCode.BOTTOM ? bottom : top).setText(text);
    }

    public void setLoadingTips(String text) {
        top.setText("");
        bottom.setText(text);
        bottom.setOnClickListener(null);
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        top.startAnimation(spin);
    }

    public void setDoingTips(PositionCode position, String text) {
        stopAnimation();
        bottom.setOnClickListener(null);
        tip(position, text);
    }

    public void setYetStateTips(PositionCode position, String text) {
        stopAnimation();
        bottom.setOnClickListener(null);
        tip(position, text);
    }

    public void setDoneStateTips(String text) {
        stopAnimation();
        top.setText("");
        bottom.setText(text);
        bottom.setOnClickListener(null);
    }

    /** The done tip's click (e.g. to look at what was backed up). */
    public void setDoneTipsOnClickListener(OnClickListener listener) {
        bottom.setOnClickListener(listener);
    }

    public void setNoNetStateTips(String text) {
        stopAnimation();
        top.setText("");
        bottom.setText(text);
        bottom.setOnClickListener(null);
    }

    public void stopAnimation() {
        top.clearAnimation();
    }
}
