/*
 * Draws a rectangle filled from the left whose width is the level's share of the view width;
 * setLevel clamps the value and asks for a redraw.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Shows the loudness of the voice being recorded as a bar, from level 0 to {@link #MAX_LEVEL}. */
public class ChatVoiceView extends View {
    public static final int MAX_LEVEL = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public ChatVoiceView(Context context) {
        this(context, null);
    }

    public ChatVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff3296fa);
    }

    public void setLevel(int level) {
        // Out-of-range values are clamped; for example, 9 becomes 7 and -2 becomes 0.
        this.level = Math.max(0, Math.min(MAX_LEVEL, level));
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 350 at level 3 gives 350*3/7 = 150 px; level 0 draws an empty
        // rectangle.
        float width = getWidth() * level / (float) MAX_LEVEL;
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }
}
