package com.belrebex.core.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Spans for tappable words in running text.
 */
public final class SpanHelper {

    private SpanHelper() {
    }

    /** A tappable part of a text, drawn in the text's link colour without an underline. */
    public abstract static class ClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
