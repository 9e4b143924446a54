/*
 * Keeps emoji out of a text field by making one shared input filter part of whatever filter array
 * the field holds. The constructor sends the superclass's filters back through the overridden
 * setFilters, which appends the emoji filter unless it is already there, so later setFilters calls
 * keep it too.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * An input field that refuses emoji (characters outside the basic multilingual plane and the
 * symbol blocks emoji live in); filters set on it apply as well.
 */
public class NoneEmojiEditText extends AppCompatEditText {

    /**
     * Returns null to accept the typed text unchanged, or the text with every flagged char
     * dropped. The builder is made only at the first flagged char and copies what came before it.
     * For example, "a☀b" (☀ is 0x2600) becomes "ab". Both halves of a surrogate pair are flagged,
     * so both go.
     */
    static final InputFilter NO_EMOJI = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    };

    public NoneEmojiEditText(Context context) {
        this(context, null);
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NoneEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFilters(getFilters());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Matched by identity, so appending happens at most once per array.
        for (InputFilter filter : filters) {
            if (filter == NO_EMOJI) {
                super.setFilters(filters);
                return;
            }
        }
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = NO_EMOJI;
        super.setFilters(all);
    }
}
