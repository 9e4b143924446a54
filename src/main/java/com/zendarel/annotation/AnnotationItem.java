/*
 * Holds one annotation box: its rectangle, text, finished and hidden flags, and a square hit area
 * on the rectangle's top-right corner where a round handle with a cross is drawn. The hit area is
 * rebuilt from the rectangle only when updateHitRect is called. It must therefore be refreshed
 * after the rectangle moves or resizes, and before getCornerPoint or drawHandle read it. backup
 * and restore keep one snapshot of rectangle and text so an edit can be undone.
 */
package com.zendarel.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class AnnotationItem {
    private RectF rect;
    /**
     * Null until updateHitRect runs; getCornerPoint and drawHandle read it without a check.
     */
    private RectF hitRect;
    private String text;
    private boolean finished = true;
    private boolean hidden = false;

    private RectF backupRect;
    private String backupText;


    public AnnotationItem() {
    }

    public AnnotationItem(RectF rect, String text, boolean finished) {
        this.rect = rect;
        this.text = text;
        this.finished = finished;
    }

    public RectF getHitRect() {
        return hitRect;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Copies the rectangle, so later in-place edits to rect leave the snapshot unchanged.
     */
    public void backup() {
        this.backupRect = new RectF(rect);
        this.backupText = text;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 没有备份时返回true；否则恢复备份的矩形和文本并返回false
     */
    public boolean restore() {
        if (backupRect == null) return true;
        // restore also copies the backup, so later edits to rect do not alter the snapshot and a
        // second restore still works.
        if (!backupRect.equals(rect)) {
            rect = new RectF(backupRect);
        }
        if (backupText == null || !backupText.equals(text)) {
            text = backupText;
        }
        return false;
    }

    /**
     * When size equals the hitSize given to updateHitRect, this point is the rect's top-right
     * corner.
     */
    public PointF getCornerPoint(float size) {
        return new PointF(hitRect.left + size, hitRect.top + size);
    }

    /**
     * Builds a square of side 2 * hitSize centred on the rect's top-right corner; for right 100,
     * top 20 and hitSize 8 it is (92, 12, 108, 28).
     */
    public void updateHitRect(float hitSize) {
        float left = rect.right - hitSize;
        float right = rect.right + hitSize;
        float top = rect.top - hitSize;
        float bottom = rect.top + hitSize;
        hitRect = new RectF(left, top, right, bottom);
    }

    /**
     * Draws the filled circle at the corner, then an X along the two diagonals of hitRect, with
     * each end pulled in by paddingOffset on both axes.
     */
    public void drawHandle(Canvas canvas, float handleRadius, Paint fillPaint, Paint crossPaint, float paddingOffset) {
        PointF handlePoint = getCornerPoint(handleRadius);
        canvas.drawCircle(handlePoint.x, handlePoint.y, handleRadius, fillPaint);
        float l1 = hitRect.left + paddingOffset;
        float t1 = hitRect.top + paddingOffset;
        float r1 = hitRect.right - paddingOffset;
        float b1 = hitRect.bottom - paddingOffset;
        canvas.drawLine(l1, t1, r1, b1, crossPaint);
        float l2 = hitRect.right - paddingOffset;
        float t2 = hitRect.top + paddingOffset;
        float r2 = hitRect.left + paddingOffset;
        float b2 = hitRect.bottom - paddingOffset;
        canvas.drawLine(l2, t2, r2, b2, crossPaint);
    }

    /**
     * Moves the rect by (-dx, -dy) in place and marks the item unfinished; hitRect is not updated
     * here.
     */
    public void moveBy(float dx, float dy) {
        this.finished = false;
        rect.left -= dx;
        rect.right -= dx;
        rect.top -= dy;
        rect.bottom -= dy;
    }
}
