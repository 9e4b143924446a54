/*
 * Draws a filled bar from the left edge whose width is the progress share of the view's width, in
 * one fixed colour. setProgress clamps the value and asks for a redraw.
 */
package com.chinamobile.mcloud.common.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin bar that shows how far a web page has loaded (0 to 100).
 */
public class WebProgressBar extends View {
    private final Paint paint = new Paint();

    private int progress;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff3a8ee6);
    }

    public void setProgress(int progress) {
        // Clamping keeps the bar inside the view: 150 becomes 100 and -5 becomes 0. invalidate()
        // schedules onDraw with the new value.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float division keeps fractions: a width of 360 px at progress 25 draws 90 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
