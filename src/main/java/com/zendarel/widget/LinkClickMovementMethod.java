package com.zendarel.widget;

import android.text.method.LinkMovementMethod;

/**
 * Makes the tappable spans of a text view respond to taps.
 */
public class LinkClickMovementMethod extends LinkMovementMethod {

    private static LinkClickMovementMethod instance;

    public static LinkClickMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkClickMovementMethod();
        }
        return instance;
    }
}
