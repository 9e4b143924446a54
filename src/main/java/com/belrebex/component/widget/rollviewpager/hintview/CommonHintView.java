/*
 * Draws one circle per page, all the same size and spacing, and lights the current one. initView
 * sets the count and side and resets the current dot, setCurrent moves it, and both redraw.
 */
package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A row of dots telling which page of a pager is shown.
 */
public class CommonHintView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int gravity = Gravity.CENTER;
    private int current;

    public CommonHintView(Context context) {
        this(context, null);
    }

    public CommonHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param count   how many pages
     * @param gravity where the dots sit: 0 left, 1 centre, 2 right
     */
    public void initView(int count, int gravity) {
        this.count = count;
        // Any value other than 0 or 2 centres the dots.
        this.gravity = gravity == 0 ? Gravity.LEFT : gravity == 2 ? Gravity.RIGHT : Gravity.CENTER;
        current = 0;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One page or none needs no dots.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        float total = step * (count - 1);
        // Example: density 2 and 4 dots give radius 6, step 24 and total 72; centred in 400 px,
        // the first centre is at 164 and the last at 236. Left and right keep the outer centre one
        // dot diameter from the edge.
        float startX = gravity == Gravity.LEFT ? radius * 2
                : gravity == Gravity.RIGHT ? getWidth() - radius * 2 - total
                : (getWidth() - total) / 2;
        for (int i = 0; i < count; i++) {
            // The current dot is opaque white, the others half-transparent white.
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(startX + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
