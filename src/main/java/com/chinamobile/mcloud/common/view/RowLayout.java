package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A row of a settings screen; one with a switch tells its listener when the switch is tapped,
 * with the state it would go to.
 */
public class RowLayout extends RelativeLayout {
    public interface OnToggleListener {
        void onToggle(View row, boolean open);
    }

    public RowLayout(Context context) {
        super(context);
    }

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToggleListener(final OnToggleListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ToggleButton) {
                final ToggleButton toggle = (ToggleButton) child;
                toggle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onToggle(RowLayout.this, !toggle.isOpen());
                    }
                });
            }
        }
    }

    /** Shows the row's switch on or off. */
    public void setOpen(boolean open) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ToggleButton) {
                ((ToggleButton) getChildAt(i)).setOpen(open);
            }
        }
    }
}
