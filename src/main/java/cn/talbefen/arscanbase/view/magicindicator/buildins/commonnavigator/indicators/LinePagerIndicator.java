/*
 * Draws a bar along the view's bottom edge between the left and right positions last passed to
 * onPageSelected, repainting on each call.
 */
package cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.talbefen.arscanbase.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line along the bottom of the selected title: mode 0 spans the whole title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only 0 draws anything; any other value leaves the view blank.
     */
    private int mMode;
    /**
     * Defaults to 0, which gives a bar with no height until it is set.
     */
    private float mLineHeight;
    private int mLeft;
    private int mRight;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    /**
     * The line's colour; the first one given is used.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    @Override
    public void onPageSelected(int left, int right) {
        mLeft = left;
        mRight = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMode == 0) {
            // Example: view height 100, line height 6 and edges 40 and 120 fill the rectangle from
            // (40, 94) to (120, 100).
            canvas.drawRect(mLeft, getHeight() - mLineHeight, mRight, getHeight(), mPaint);
        }
    }
}
