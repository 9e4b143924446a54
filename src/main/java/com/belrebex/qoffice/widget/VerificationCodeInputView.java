/*
 * Collects a numeric code of CODE_LENGTH digits through an invisible EditText and mirrors each
 * digit into its own box. Every text change refills all the boxes from the field and then calls
 * the listener: onComplete when the field holds CODE_LENGTH characters, onInput otherwise. Tapping
 * the view moves focus to the hidden field, so the keyboard types into it.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The input of a verification code: six boxes, one digit each, filled from a hidden field; when the
 * sixth digit is typed the listener gets the whole code.
 */
public class VerificationCodeInputView extends LinearLayout {
    /**
     * Sets both the number of boxes and the field's length limit, so the two always match.
     */
    public static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onComplete(String code);

        /** A digit was typed or removed and the code is not complete. */
        void onInput();
    }

    private final EditText input;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private OnInputListener listener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackgroundResource(android.R.drawable.edit_text);
            // A width of 0 with weight 1 gives every box an equal share of the row.
            addView(boxes[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input from going past the last box.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setAlpha(0f);
        // At alpha 0 and 1 pixel wide, the field is hidden but can still take focus and keyboard
        // input.
        addView(input, new LayoutParams(1, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Example: with "123" typed, boxes 0 to 2 show 1, 2 and 3, and boxes 3 to 5
                    // are empty; a deleted digit empties its box the same way.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // onComplete fires only at exactly CODE_LENGTH characters; any shorter text,
                // including an empty field, gives onInput.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onComplete(s.toString());
                } else if (listener != null) {
                    listener.onInput();
                }
            }
        });
        setOnClickListener(v -> input.requestFocus());
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    /** Empties the boxes (after a wrong code) for the next try. */
    public void clearCode() {
        // Setting the text runs the watcher, which empties every box and calls onInput.
        input.setText("");
    }
}
