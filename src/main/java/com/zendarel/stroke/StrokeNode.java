package com.zendarel.stroke;

import android.graphics.PointF;

/**
 * One point of a hand-written stroke, in page coordinates.
 */
public class StrokeNode {
    private final PointF point;

    public StrokeNode(float x, float y) {
        this.point = new PointF(x, y);
    }

    public PointF getPoint() {
        return point;
    }
}
