package com.belrebex.base.core.widget.tipsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tip bubble with a small arrow on its top edge pointing at what it explains; the arrow sits
 * angleOffset pixels from the left. Its content goes in the bubble (getLlContainer).
 */
public class TipsView extends LinearLayout {

    private static final int BUBBLE_COLOR = 0xE6333333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final int arrowSize;
    private int angleOffset;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        arrowSize = (int) (8 * getResources().getDisplayMetrics().density);
        paint.setColor(BUBBLE_COLOR);
        setPadding(getPaddingLeft(), getPaddingTop() + arrowSize, getPaddingRight(), getPaddingBottom());
    }

    public void setAngleOffset(int angleOffset) {
        this.angleOffset = angleOffset;
        invalidate();
    }

    /** The bubble holding the tip's content. */
    public LinearLayout getLlContainer() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        arrow.reset();
        arrow.moveTo(angleOffset, arrowSize);
        arrow.lineTo(angleOffset + arrowSize, 0);
        arrow.lineTo(angleOffset + arrowSize * 2, arrowSize);
        arrow.close();
        canvas.drawPath(arrow, paint);
        canvas.drawRect(0, arrowSize, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }
}
