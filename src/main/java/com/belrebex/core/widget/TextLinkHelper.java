package com.belrebex.core.widget;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Makes the links a text already carries (addresses, numbers, mentioned users, as TextLinkUtils
 * marks them) react to taps.
 */
public class TextLinkHelper {

    public void applyLinks(Activity activity, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
