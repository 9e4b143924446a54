/*
 * Builds a white, padded dialog in code: a title, a body text and two buttons side by side, filled
 * afterwards through the setters from string resources. Each button first closes the dialog and
 * then calls the left or right method of whatever Callback is set at that moment. With no
 * callback, the buttons only close it.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's two-choice dialog: a title, a text, a left and a right button.
 */
public class NormalDialog extends Dialog {
    /**
     * leftBtnOnClick belongs to the button added first in the row and rightBtnOnClick to the
     * second.
     */
    public interface Callback {
        void leftBtnOnClick();

        void rightBtnOnClick();
    }

    private final TextView title;

    private final TextView content;

    private final Button left;

    private final Button right;

    /**
     * Not final: setCallBack can set or replace it at any time. The click handlers read it when
     * clicked, so the latest callback wins, and null means the buttons only close the dialog.
     */
    private Callback callback;

    public NormalDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        content = new TextView(context);
        // A LinearLayout's default horizontal orientation puts the two buttons in one row.
        LinearLayout buttons = new LinearLayout(context);
        left = new Button(context);
        right = new Button(context);
        buttons.addView(left);
        buttons.addView(right);
        root.addView(title);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.leftBtnOnClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.rightBtnOnClick();
                }
            }
        });
    }

    /**
     * Puts the title into the dialog's own TextView, the one added first to the content.
     */
    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setContent(int resId) {
        content.setText(resId);
    }

    public void setLeftBtnText(int resId) {
        left.setText(resId);
    }

    public void setRightBtnText(int resId) {
        right.setText(resId);
    }

    /**
     * May be called before or after show(), since the handlers look the field up on every click.
     */
    public void setCallBack(Callback callback) {
        this.callback = callback;
    }
}
