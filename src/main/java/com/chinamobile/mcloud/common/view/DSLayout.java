package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.common.R;

/**
 * Shows the state of a page's data in place of the page: nothing while it shows (state 0), a
 * message for a state that has one (loading, empty, failed to load).
 */
public class DSLayout extends FrameLayout {
    public static final int STATE_NORMAL = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_EMPTY = 2;

    /** The page could not be loaded. */
    public static final int STATE_LOAD_FAILED = 19;

    private final TextView message;

    private int state = STATE_NORMAL;

    public DSLayout(Context context) {
        this(context, null);
    }

    public DSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                message.setText(R.string.mcloud_sdk_common_state_loading);
                break;
            case STATE_EMPTY:
                message.setText(R.string.mcloud_sdk_common_state_empty);
                break;
            case STATE_LOAD_FAILED:
                message.setText(R.string.mcloud_sdk_common_state_load_failed);
                break;
            default:
                message.setText(null);
                break;
        }
        setVisibility(state == STATE_NORMAL ? GONE : VISIBLE);
    }
}
