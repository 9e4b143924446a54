package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.haxc.R;

/**
 * The chat's input bar: the text being written and its send button. A send hands the text to the
 * listener; an empty text (blank after trimming) is not handed on.
 */
public class SmileBar extends LinearLayout {

    public interface OnSendListener {
        void onSend(String text);
    }

    private final EditText editText;
    private final TextView sendView;
    private OnSendListener onSendListener;

    public SmileBar(Context context) {
        this(context, null);
    }

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setId(R.id.chat_input);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendView = new TextView(context);
        sendView.setId(R.id.chat_send);
        sendView.setText(R.string.chat_send);
        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        addView(sendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.length());
        }
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    /** Hands the written text to the listener and clears the bar; an empty text stays unsent. */
    public void send() {
        String text = getText();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        editText.setText("");
        if (onSendListener != null) {
            onSendListener.onSend(text);
        }
    }
}
