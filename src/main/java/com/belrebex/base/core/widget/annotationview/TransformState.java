/*
 * Tracks the pan and pinch-zoom state of an image centred in a view and maps view touch
 * coordinates back to image coordinates. The constructor works out the centring gap on the side
 * where image and view sizes differ. A two-finger gesture starts with beginGesture, and each later
 * onMove zooms by the change in finger spacing and pans by the movement of the finger midpoint. A
 * one-finger drag starts with setPanStart and continues with pan. Scale stays between 1 and 3, and
 * translation is clamped to bounds worked out from the midpoint, offsets and scale.
 */
package com.belrebex.base.core.widget.annotationview;

import android.graphics.PointF;
import android.view.MotionEvent;

public class TransformState {
    private float offsetY;//出现的竖方向的偏差
    private float offsetX;
    /**
     * Scale is applied about midPoint, and translateX and translateY are stored in unscaled units,
     * so a screen x equals scale * (imageX + translateX + offsetX) + midPoint.x - midPoint.x *
     * scale.
     */
    private float scale = 1.0f;
    private float translateX;
    private float translateY;
    private PointF midPoint;
    private float lastSpan;
    private PointF lastPoint;
    private float startSpan;

    private float maxTranslateX;
    private float minTranslateX;
    private float maxTranslateY;
    private float minTranslateY;

    private float centerX;
    private float centerY;

    private int width;
    private int height;

    /**
     * If the widths match, the image is centred vertically: an image 1080x600 in a 1080x1920 view
     * gives offsetY (1920 - 600) / 2 = 660. Otherwise it is centred horizontally: an image 800
     * wide in a 1080-wide view gives offsetX 140.
     */
    public TransformState(int imageWidth, int imageHeight, int imageViewWidth, int imageViewHeight) {
        if (imageViewWidth == imageWidth) {
            offsetY = (1.0f * (imageViewHeight - imageHeight)) / 2;
            offsetX = 0f;
        } else {
            offsetX = (1.0f * (imageViewWidth - imageWidth)) / 2;
            offsetY = 0f;
        }
        this.width = imageViewWidth;
        this.height = imageViewHeight;
        centerX = width / 2f;
        centerY = height / 2f;
    }


    /**
     * Inverts the screen transform. Example: scale 2, midPoint.x 100, no translation or offset
     * gives disX 100 - 200 = -100, so x 300 maps to (300 + 100) / 2 = 200, and 2 * 200 - 100 gives
     * 300 again.
     */
    public PointF mapPoint(float x, float y) {
        float disX = 0, disY = 0;
        if (midPoint != null) {
            disX = midPoint.x - (1f * midPoint.x * scale);
            disY = midPoint.y - (1f * midPoint.y * scale);
        }
        float fx = (x - translateX * scale - offsetX * scale - disX) / scale;
        float fy = (y - translateY * scale - offsetY * scale - disY) / scale;
        return new PointF(fx, fy);
    }

    /**
     * Same inversion without the centring offset, giving coordinates relative to the view instead
     * of the image.
     */
    public PointF mapPointNoOffset(float x, float y) {
        float disX = 0, disY = 0;
        if (midPoint != null) {
            disX = midPoint.x - (1f * midPoint.x * scale);
            disY = midPoint.y - (1f * midPoint.y * scale);
        }

        float fx = (x - translateX * scale - disX) / scale;
        float fy = (y - translateY * scale - disY) / scale;
        return new PointF(fx, fy);
    }

    /**
     * Maps the view point at half the width and one third of the height; for a 1920-high view the
     * y used is 960 / 3 * 2 = 640.
     */
    public PointF getFocusPoint() {
        return mapPointNoOffset(centerX, (centerY / 3f * 2f));
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getScale() {
        return scale;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public PointF getMidPoint() {
        return midPoint;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Moving the pivot from the old midpoint to the new one changes the disX and disY terms.
     * Adding (preDis - curDis) / scale to the translation keeps scale * translate + dis the same,
     * so content does not jump when a new pinch begins.
     */
    public void beginGesture(MotionEvent event) {
        PointF lastMidPoint = this.midPoint;
        lastPoint = midPoint = MotionUtils.midPoint(event);
        lastSpan = startSpan = MotionUtils.spacing(event);
        if (lastMidPoint != null) {
            float preDisX = (lastMidPoint.x - (1f * lastMidPoint.x * scale));
            float curDisX = (midPoint.x - (1f * midPoint.x * scale));
            //同时缩放和位移要处理中心点的位移
            translateX += ((preDisX - curDisX) / scale);
            float preDisY = (lastMidPoint.y - (1f * lastMidPoint.y * scale));
            float curDisY = (midPoint.y - (1f * midPoint.y * scale));
            translateY += ((preDisY - curDisY) / scale);
        }
    }

    public void onMove(MotionEvent event) {
        zoom(event);
        panTo(MotionUtils.midPoint(event));
    }

    /**
     * Requires lastPoint to be set first by setPanStart or beginGesture; the event's primary
     * pointer is the drag position.
     */
    public void pan(MotionEvent event) {
        PointF pointF = new PointF(event.getX(), event.getY());
        panTo(pointF);
    }

    private void panTo(PointF pointF) {
        // With no gesture begun, bounds are computed as if the pivot were at the view origin.
        if (midPoint == null) {
            midPoint = new PointF(0, 0);
        }
        // Bound for moving content right. Example: scale 2, midPoint.x 500, offsetX 0 gives (1000
        // - 500) / 2 = 250. At scale 1 the value is never positive and clamps to 0, so no panning
        // happens without zoom.
        maxTranslateX = (((midPoint.x - offsetX) * scale) - midPoint.x) / scale;
        if (maxTranslateX < 0) {
            maxTranslateX = 0;
        }

        // Mirror of the right bound, using the distance from the midpoint to the right edge.
        // Example: width 1080, midPoint.x 500, scale 2 gives 580, 580, 290, so minTranslateX is
        // -290.
        float weight = width - midPoint.x;
        float diffX = ((weight - offsetX) * scale) - weight;
        float xPoint = diffX / scale;
        if (xPoint < 0) {
            minTranslateX = 0;
        } else {
            minTranslateX = -xPoint;
        }

        maxTranslateY = (((midPoint.y - offsetY) * scale) - midPoint.y) / scale;
        if (maxTranslateY < 0) {
            maxTranslateY = 0;
        }

        float height = this.height - midPoint.y;
        float diffY = ((height - offsetY) * scale) - height;
        float yPoint = diffY / scale;
        if (yPoint < 0) {
            minTranslateY = 0;
        } else {
            minTranslateY = -yPoint;
        }

        float dx = pointF.x - lastPoint.x;
        float dy = pointF.y - lastPoint.y;

        // Screen movement is divided by scale because translation is stored in unscaled units and
        // multiplied by scale when drawn.
        translateX += dx / scale;
        if (translateX > maxTranslateX) {
            translateX = maxTranslateX;
        }
        if (translateX < minTranslateX) {
            translateX = minTranslateX;
        }
        translateY += dy / scale;
        if (translateY > maxTranslateY) {
            translateY = maxTranslateY;
        }
        if (translateY < minTranslateY) {
            translateY = minTranslateY;
        }
        lastPoint = pointF;
    }

    public void zoom(MotionEvent event) {
        float span = MotionUtils.spacing(event);
        // Multiplies scale by span / lastSpan. Example: spacing going from 200 to 300 multiplies
        // scale by 1.5.
        scale *= 1 + ((span - lastSpan) / lastSpan);
        // lastSpan is updated before clamping, so after hitting a limit, scale follows only the
        // further change in spacing.
        lastSpan = span;
        if (scale > 3) {
            scale = 3;
        }
        if (scale < 1) {
            scale = 1;
        }
    }

    /**
     * Starts a one-finger drag by anchoring the previous point for pan's delta.
     */
    public void setPanStart(MotionEvent event) {
        lastPoint = new PointF(event.getX(), event.getY());
    }
}
