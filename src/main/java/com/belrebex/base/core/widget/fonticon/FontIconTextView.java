/*
 * Draws the badge in onDraw, over the glyph, from two fields whose setters call invalidate so that
 * each change is repainted. A count above zero takes precedence over the dot.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A font icon that can carry a red dot or an unread count badge at its top right corner.
 */
public class FontIconTextView extends FontIcon {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dotVisible;
    private int badgeCount;

    public FontIconTextView(Context context) {
        this(context, null);
    }

    public FontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(0xFFFF3B30);
        countPaint.setColor(0xFFFFFFFF);
        countPaint.setTextAlign(Paint.Align.CENTER);
        // The count text is 10sp, so it follows the user's font scale.
        countPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIconTextColor(int color) {
        setTextColor(color);
    }

    public void setDotVisible(boolean visible) {
        dotVisible = visible;
        invalidate();
    }

    public void setRedDot(boolean visible) {
        setDotVisible(visible);
    }

    /** 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    public boolean hasBadge() {
        return dotVisible || badgeCount > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (badgeCount > 0) {
            float radius = 8 * density;
            // A circle with an 8dp radius that touches the top and right edges; at density 2 the
            // radius is 16px and the centre is at (width − 16, 16).
            canvas.drawCircle(getWidth() - radius, radius, radius, badgePaint);
            // Counts above 99 are shown as "99+".
            String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
            // ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // and centres the text vertically on the circle's centre.
            canvas.drawText(text, getWidth() - radius, radius - (countPaint.ascent() + countPaint.descent()) / 2, countPaint);
        } else if (dotVisible) {
            float radius = 4 * density;
            canvas.drawCircle(getWidth() - radius, radius, radius, badgePaint);
        }
    }
}
