/*
 * Draws a pill-shaped switch, blue when open and grey when closed, with a white knob at the right
 * or left end. A tap doesn't change its state, so it only reaches the click listener, and the
 * picture changes only when setOpen is called.
 */
package com.chinamobile.mcloud.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch that shows its state; the screen decides when it changes (setOpen).
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean open;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(open ? 0xff3a8ee6 : 0xffcccccc);
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        // The radius is 2 px short of half the height, which leaves a rim; for h = 40 it is 18,
        // centred at x = 20 or w − 20.
        float r = h / 2 - 2;
        canvas.drawCircle(open ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
