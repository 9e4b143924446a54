/*
 * Draws a faint full ring, then an arc clockwise from the top whose sweep follows the progress,
 * then the centre image inside the ring. Each setter stores its value and invalidates, so the next
 * onDraw picks it up.
 */
package com.chinamobile.mcloud.transfer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A transfer's progress as a ring (0..100) around an image telling its state (upload, download, paused, failed).
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private int progress;

    private int progressColor = 0xFF5E88FF;

    private Drawable centerImage;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setCenterImage(Drawable image) {
        this.centerImage = image;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the width, at least 2 px; a view 48 px wide gets 4 px.
        float stroke = Math.max(2f, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        // The oval sits a full stroke inside the edges, and the ring is drawn centred on it; width
        // and height are taken apart, so a view that is not square gets an ellipse.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x22000000);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Starts at -90 degrees (the top) and sweeps 3.6 degrees per percent, so 100 gives a full
        // 360.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        if (centerImage != null) {
            // The image is inset by twice the stroke, inside the ring's inner edge; at 48 px wide
            // the ring spans 2 to 6 px from the edge and the image starts at 8.
            int inset = (int) (stroke * 2);
            centerImage.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
            centerImage.draw(canvas);
        }
    }
}
