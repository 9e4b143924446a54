package com.belrebex.core.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a screen when the soft keyboard comes up or goes down, with its height, by watching how
 * much of the window stays visible.
 */
public final class KeyboardUtils {

    public interface KeyboardListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private KeyboardUtils() {
    }

    public static void addKeyboardListener(Activity activity, KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        final int[] lastHeight = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboard = root.getHeight() - visible.bottom;
            // Less than a fifth of the screen is taken as the navigation bar, not a keyboard.
            boolean shown = keyboard > root.getHeight() / 5;
            int height = shown ? keyboard : 0;
            if (height != lastHeight[0]) {
                if (shown) {
                    listener.keyBoardShow(height);
                } else {
                    listener.keyBoardHide(lastHeight[0]);
                }
                lastHeight[0] = height;
            }
        });
    }
}
