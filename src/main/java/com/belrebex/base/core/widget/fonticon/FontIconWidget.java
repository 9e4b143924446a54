/*
 * Keeps one oval drawable as the background, so setBackColor recolours it in place; the glyph
 * colour and the background colour are set separately.
 */
package com.belrebex.base.core.widget.fonticon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * A font icon on a round coloured background, as used for app and file badges.
 */
public class FontIconWidget extends FontIcon {

    private final GradientDrawable background = new GradientDrawable();

    public FontIconWidget(Context context) {
        this(context, null);
    }

    public FontIconWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xFF2F80ED);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
    }

    public void setBackColor(int color) {
        background.setColor(color);
        invalidate();
    }

    /**
     * Sets the glyph colour, not the background colour.
     */
    public void setColor(int color) {
        setTextColor(color);
    }
}
