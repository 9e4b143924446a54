package com.belrebex.base.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

/**
 * Rounded backgrounds made in code. Radii and widths are in dp; a colour resource of -1 means
 * none.
 */
public class DrawableUtils {

    /**
     * A rectangle with its own radius at each corner (top left, top right, bottom left, bottom
     * right), filled and optionally outlined.
     */
    public static Drawable createBackground(Context context, float topLeft, float topRight, float bottomLeft,
                                            float bottomRight, int fillColorRes, int strokeWidth, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        float tl = DensityUtils.dp2px(context, topLeft);
        float tr = DensityUtils.dp2px(context, topRight);
        float bl = DensityUtils.dp2px(context, bottomLeft);
        float br = DensityUtils.dp2px(context, bottomRight);
        drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        paint(context, drawable, fillColorRes, strokeWidth, strokeColorRes);
        return drawable;
    }

    /**
     * A background for buttons and tags: the pressed look (when given), the look for a selected or
     * disabled view, and the normal look, all with the same radius and outline width.
     */
    public static Drawable createStateBackground(Context context, float radius, int strokeWidth,
                                                 int pressedFillRes, int pressedStrokeRes,
                                                 int normalFillRes, int normalStrokeRes,
                                                 int markedFillRes, int markedStrokeRes) {
        StateListDrawable states = new StateListDrawable();
        Drawable marked = rounded(context, radius, markedFillRes, strokeWidth, markedStrokeRes);
        states.addState(new int[]{-android.R.attr.state_enabled}, marked);
        states.addState(new int[]{android.R.attr.state_selected}, marked);
        if (pressedFillRes != -1 || pressedStrokeRes != -1) {
            states.addState(new int[]{android.R.attr.state_pressed},
                    rounded(context, radius, pressedFillRes, strokeWidth, pressedStrokeRes));
        }
        states.addState(new int[]{}, rounded(context, radius, normalFillRes, strokeWidth, normalStrokeRes));
        return states;
    }

    private static GradientDrawable rounded(Context context, float radius, int fillRes, int strokeWidth, int strokeRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dp2px(context, radius));
        paint(context, drawable, fillRes, strokeWidth, strokeRes);
        return drawable;
    }

    private static void paint(Context context, GradientDrawable drawable, int fillRes, int strokeWidth, int strokeRes) {
        if (fillRes != -1) {
            drawable.setColor(ContextCompat.getColor(context, fillRes));
        }
        if (strokeWidth > 0 && strokeRes != -1) {
            drawable.setStroke(DensityUtils.dp2px(context, strokeWidth), ContextCompat.getColor(context, strokeRes));
        }
    }
}
