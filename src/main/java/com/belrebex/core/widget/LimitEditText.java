package com.belrebex.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.utils.ToastUtils;

/**
 * A text box with a length limit: it counts the characters ("12/200") and tells, on the checks,
 * when the text is empty or over the limit (with the hints the screen set).
 */
public class LimitEditText extends LinearLayout {

    public interface OnTextChangeListener {
        void onTextChanged(Editable s);
    }

    static final int MAX_LENGTH = 200;

    private final EditText contentEt;
    private final TextView countTv;
    private int tooLongHint;
    private int emptyHint;
    private OnTextChangeListener moreAction;

    public LimitEditText(Context context) {
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentEt = new EditText(context);
        contentEt.setGravity(Gravity.TOP | Gravity.START);
        contentEt.setMinLines(3);
        addView(contentEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countTv = new TextView(context);
        countTv.setGravity(Gravity.END);
        addView(countTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
                if (moreAction != null) {
                    moreAction.onTextChanged(s);
                }
            }
        });
        showCount();
    }

    private void showCount() {
        int length = contentEt.length();
        countTv.setText(length + "/" + MAX_LENGTH);
        countTv.setTextColor(length > MAX_LENGTH ? 0xFFFF3B30 : 0xFF999999);
    }

    public void setContent(String content) {
        contentEt.setText(content);
    }

    public void setSelection(int index) {
        contentEt.setSelection(index);
    }

    /** The text without surrounding blanks. */
    public String getContent() {
        return contentEt.getText().toString().trim();
    }

    public EditText getContentEt() {
        return contentEt;
    }

    public void setTolongHint(int stringRes) {
        this.tooLongHint = stringRes;
    }

    public void setEmptyHint(int stringRes) {
        this.emptyHint = stringRes;
    }

    public void setMoreAction(OnTextChangeListener listener) {
        this.moreAction = listener;
    }

    /** True when there is no text (blanks only); with showHint the empty hint is shown. */
    public boolean checkEmpty(boolean showHint) {
        boolean empty = getContent().isEmpty();
        if (empty && showHint && emptyHint != 0) {
            ToastUtils.show(getContext(), emptyHint);
        }
        return empty;
    }

    /** True when the text is over the limit; with showHint the too-long hint is shown. */
    public boolean checkTooLong(boolean showHint) {
        boolean tooLong = getContent().length() > MAX_LENGTH;
        if (tooLong && showHint && tooLongHint != 0) {
            ToastUtils.show(getContext(), tooLongHint);
        }
        return tooLong;
    }

    /** Neither empty nor too long; the matching hint is shown when it is not. */
    public boolean isContentValid() {
        return !checkEmpty(true) && !checkTooLong(true);
    }
}
