/*
 * The dot's colour and size fraction come from XML attributes read once in the constructor,
 * defaulting to black and 0.5. setThisSelected stores the flag and redraws, and onDraw paints the
 * dot, plus a grey ring when selected, centred in the view.
 */
package com.belrebex.core.widget.circleselectview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round choice (a pen's colour or thickness): a filled dot of its colour and size (a fraction of
 * the view), ringed while selected.
 */
public class CircleSelectView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radiusFraction = 0.5f;
    private boolean thisSelected;

    public CircleSelectView(Context context) {
        this(context, null);
    }

    public CircleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.belrebex.base.R.styleable.CircleSelectView);
            color = a.getColor(com.belrebex.base.R.styleable.CircleSelectView_csv_circle_color, color);
            radiusFraction = a.getFloat(com.belrebex.base.R.styleable.CircleSelectView_csv_circle_radius, radiusFraction);
            a.recycle();
        }
        fill.setColor(color);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3);
        ring.setColor(Color.GRAY);
    }

    public void setThisSelected(boolean selected) {
        this.thisSelected = selected;
        invalidate();
    }

    public boolean isThisSelected() {
        return thisSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius scales with the smaller side: a 100 px square with fraction 0.5 gets 50 × 0.7
        // × 0.5 + 1 = 18.5 px, and the extra pixel keeps a fraction of 0 visible.
        canvas.drawCircle(cx, cy, half * 0.7f * radiusFraction + 1, fill);
        if (thisSelected) {
            // Inset by 2 px so the 3 px stroke, centred on the radius, stays inside the bounds.
            canvas.drawCircle(cx, cy, half - 2, ring);
        }
    }
}
