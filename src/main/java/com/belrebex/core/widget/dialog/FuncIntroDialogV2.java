package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * Introduces a feature: a picture, a title, some lines of text and one button (close) or two
 * (close and a button that calls the listener, e.g. to read more).
 */
public class FuncIntroDialogV2 extends Dialog {

    public interface OnButtonClickListener {
        void onCkicked(View view);
    }

    private final ImageView image;
    private final TextView title;
    private final TextView content;
    private final TextView closeButton;
    private final TextView actionButton;

    public FuncIntroDialogV2(Context context) {
        this(context, null);
    }

    public FuncIntroDialogV2(Context context, OnButtonClickListener listener) {
        super(context, R.style.base_confirm_dialog);
        setContentView(R.layout.base_func_intro_dialog);
        image = findViewById(R.id.base_intro_image);
        title = findViewById(R.id.base_intro_title);
        content = findViewById(R.id.base_intro_content);
        closeButton = findViewById(R.id.base_intro_close);
        actionButton = findViewById(R.id.base_intro_action);
        closeButton.setOnClickListener(v -> dismiss());
        actionButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCkicked(v);
            }
        });
    }

    public void setImageRes(int drawableRes) {
        image.setImageResource(drawableRes);
    }

    /** A picture from the web; pictures are not fetched, so the placeholder stays. */
    public void setImage(String url) {
        image.setImageResource(R.drawable.base_empty_placeholder);
    }

    public void setTitleText(String text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Several title lines, one under the other. */
    public void setTitles(String[] titles) {
        setTitleText(titles == null ? null : TextUtils.join("\n", titles));
    }

    public void setContents(String[] lines) {
        setMessage(lines == null ? null : TextUtils.join("\n", lines));
    }

    public void setMessage(String message) {
        content.setText(message);
        content.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** 1: a single close button; 2: close and the action button. */
    public void setButtonCount(int count) {
        actionButton.setVisibility(count >= 2 ? View.VISIBLE : View.GONE);
    }

    /** Style 1 centres the text; other styles keep it left-aligned. */
    public void setStyle(int style) {
        content.setGravity(style == 1 ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START);
    }
}
