/*
 * Keeps its background in step with its text colour: the constructor and every setTextColor(int)
 * call build a new rounded drawable from the current text colour.
 */
package com.belrebex.base.core.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A label on a see-through tint of its own text colour (the tags on article cards).
 */
public class TransparentBackTextView extends AppCompatTextView {

    public TransparentBackTextView(Context context) {
        this(context, null);
    }

    public TransparentBackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        tint();
    }

    private void tint() {
        android.graphics.drawable.GradientDrawable back = new android.graphics.drawable.GradientDrawable();
        back.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        // Keeps the RGB and sets alpha to 0x1A, about ten percent; e.g. 0xFF2F80ED becomes
        // 0x1A2F80ED.
        back.setColor((getCurrentTextColor() & 0x00FFFFFF) | 0x1A000000);
        setBackground(back);
    }
}
