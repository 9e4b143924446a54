/*
 * Builds one centered text row per playback quality (rate), colors the current one, and reports a
 * tapped row's rate to the registered callback. setData replaces the whole list, and
 * setCurrentRate only moves the mark; both rebuild every row through showRates. Rows are created
 * in code, so no layout resource is inflated. Each row carries its rate as its tag, and onClick
 * reads it back.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of qualities (rates) of the program, the current one marked; a click hands the chosen
 * rate to the listener.
 */
public class MGSVRatePopView extends MGSVBaseLinearLayout {
    /**
     * Holds a copy of the caller's list, so later changes to that list show only after the next
     * setData.
     */
    private final List<MGSVVideoRateBean> mRates = new ArrayList<>();
    /**
     * Matched by codeRate, not by reference; when null, no row is marked.
     */
    private MGSVVideoRateBean mCurrentRate;
    /**
     * When null, taps do nothing.
     */
    private IMGSVViewClickCallbackInterface<MGSVVideoRateBean, View> mCallback;

    public MGSVRatePopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MGSVRatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MGSVRatePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected int getResLayoutId() {
        return 0;
    }

    public void setData(MGSVVideoRateBean currentRate, List<MGSVVideoRateBean> rates) {
        mCurrentRate = currentRate;
        mRates.clear();
        // A null list leaves no rows.
        if (rates != null) {
            mRates.addAll(rates);
        }
        showRates();
    }

    public void setCurrentRate(MGSVVideoRateBean currentRate) {
        mCurrentRate = currentRate;
        showRates();
    }

    public void setDataCallBackInterface(IMGSVViewClickCallbackInterface<MGSVVideoRateBean, View> callback) {
        mCallback = callback;
    }

    private void showRates() {
        // Rows are rebuilt from scratch each time, so calling this again never duplicates them.
        removeAllViews();
        setGravity(Gravity.CENTER);
        for (final MGSVVideoRateBean rate : mRates) {
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            // Vertical padding in pixels, so row height depends on screen density.
            item.setPadding(0, 20, 0, 20);
            item.setText(rate.getRateDesc());
            // Two different bean objects with the same codeRate both count as current.
            boolean current = mCurrentRate != null && mCurrentRate.getCodeRate() == rate.getCodeRate();
            item.setSelected(current);
            item.setTextColor(getResources().getColor(current ? R.color.mgsv_DBC18C : R.color.mgsv_FFFFFF));
            // The tag is what onClick hands to the callback.
            item.setTag(rate);
            item.setOnClickListener(this);
            addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null && v.getTag() instanceof MGSVVideoRateBean) {
            mCallback.onItemClick((MGSVVideoRateBean) v.getTag(), v);
        }
    }
}
