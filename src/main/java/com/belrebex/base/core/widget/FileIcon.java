package com.belrebex.base.core.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * A file type icon: a font glyph in the type's colour, either on its own or in white on a
 * rounded square of that colour.
 */
public class FileIcon extends FontIcon {

    private final GradientDrawable background = new GradientDrawable();
    private int iconColor = 0xFF2F80ED;
    private boolean haveBg = true;

    public FileIcon(Context context) {
        this(context, null);
    }

    public FileIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        apply();
    }

    /** The glyph, a string resource of the icon font. */
    public void setIcon(int glyphRes) {
        setText(glyphRes);
    }

    /** The type's colour, a colour resource. */
    public void setIconColor(int colorRes) {
        iconColor = ContextCompat.getColor(getContext(), colorRes);
        apply();
    }

    public void setHaveBg(boolean haveBg) {
        this.haveBg = haveBg;
        apply();
    }

    private void apply() {
        if (haveBg) {
            background.setColor(iconColor);
            setBackground(background);
            setTextColor(0xFFFFFFFF);
        } else {
            setBackground(null);
            setTextColor(iconColor);
        }
    }
}
