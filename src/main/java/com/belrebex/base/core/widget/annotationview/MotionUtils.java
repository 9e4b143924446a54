/*
 * Two-finger measurements taken from the first two pointers of a touch event, so the event must
 * hold at least two pointers. Example: pointers at (0,0) and (300,400) give spacing 500 and
 * midpoint (150,200).
 */
package com.belrebex.base.core.widget.annotationview;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MotionUtils {
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF midPoint(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }
}
