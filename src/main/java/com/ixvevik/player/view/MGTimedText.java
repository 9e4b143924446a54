/*
 * Holds a subtitle string and the rectangle it is drawn in, both set once by the constructor and
 * returned as given.
 */
package com.ixvevik.player.view;

import android.graphics.Rect;

/**
 * One subtitle line and where it is drawn.
 */
public class MGTimedText {
    private final Rect textBounds;
    private final String text;

    public MGTimedText(Rect bounds, String text) {
        this.textBounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return textBounds;
    }

    public String getText() {
        return text;
    }
}
