package com.zendarel.callback;

import android.view.MotionEvent;

/**
 * What the annotation layer tells its screen: touches that start and end a stroke, a text mark
 * confirmed for editing, and a mark's text changed by the layout (wrapped or cut to fit).
 */
public interface AnnotationCallback {
    void onTouchDown(MotionEvent event);

    void onTouchUp(MotionEvent event);

    void onTextConfirm(String text);

    void onTextChange(String text);
}
