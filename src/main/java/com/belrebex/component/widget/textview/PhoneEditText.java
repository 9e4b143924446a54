/*
 * Formats a phone-number field as the user types. One internal TextWatcher rewrites the text into
 * 3-4-4 groups, toggles the optional clear view and forwards events to the single caller watcher.
 * The formatting flag marks the nested change made by the rewrite, so that change is neither
 * reformatted nor forwarded. The caller's watcher therefore sees beforeTextChanged and
 * onTextChanged for the user's edit, but afterTextChanged with the already formatted text.
 */
package com.belrebex.component.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

/**
 * A mobile number input that shows the number grouped as 3-4-4 ("138 1234 5678"); getPhoneNumber
 * gives the digits alone. An optional clear view shows while there is text and clears it.
 */
public class PhoneEditText extends AppCompatEditText {

    private TextWatcher textWatcher;
    private View clearView;
    /**
     * True only while afterTextChanged replaces the text. The nested callbacks fired by that
     * replace return early, which stops endless recursion.
     */
    private boolean formatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!formatting && textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                // Replacing only when the text differs ends the cycle, because the replace fires
                // this watcher again.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
                if (clearView != null) {
                    clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Keeps digits and '+', then puts a space before the 4th and 8th kept character. For example,
     * "13812345678" gives "138 1234 5678", and any 12th character just follows the last group.
     */
    static String format(String text) {
        String digits = text.replaceAll("[^0-9+]", "");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    public String getPhoneNumber() {
        // Removes the spaces that format adds; a '+' stays.
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    /**
     * The view must not be null. Its visibility is set at once from the current text, and
     * afterwards afterTextChanged keeps it in step. A click clears the field, which runs that
     * watcher and hides the view.
     */
    public void setClearView(View clearView) {
        this.clearView = clearView;
        clearView.setVisibility(length() > 0 ? View.VISIBLE : View.GONE);
        clearView.setOnClickListener(v -> setText(""));
    }
}
