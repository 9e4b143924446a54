/*
 * Builds its whole view in code: a padded, white vertical layout holding a title, a message, a
 * check box that stays hidden until asked for, and a row with cancel and OK. Each button dismisses
 * the dialog, then calls the listener if one is set. A caller sets the texts, and shows the check
 * box if needed, before show(). It reads the answer through the listener and isChecked().
 */
package com.chinamobile.mcloud.transfer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The transfer list's confirmation: a title, a message (with a check box when asked), confirm and cancel.
 */
public class TransferDialog extends Dialog {
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView title;

    private final TextView message;

    private final CheckBox checkBox;

    private final Button confirm;

    private ActionListener listener;

    public TransferDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels by screen density; at density 3 this is 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        message = new TextView(context);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        // The platform's own strings, so the labels follow the device language.
        cancel.setText(android.R.string.cancel);
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(title);
        root.addView(message);
        root.addView(checkBox);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then notifies; with no listener set, the button only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /** Shows only the message (the title stays hidden). */
    public void initView() {
        // Also hides the check box; setHeader brings the title back.
        title.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setHeader(String text) {
        title.setVisibility(View.VISIBLE);
        title.setText(text);
    }

    /**
     * Same as setHeader, just as setContent matches setMessage.
     */
    public void setDialogTitle(String text) {
        setHeader(text);
    }

    public void setContent(String text) {
        message.setText(text);
    }

    /** The message beside the check box (checked: ticked at first). */
    public void setTip(String text, boolean checked) {
        // Sets only the text and the tick; the box stays hidden until showCheckBox().
        checkBox.setText(text);
        checkBox.setChecked(checked);
    }

    public void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }

    public boolean isChecked() {
        // A hidden box answers false even when ticked, so a tick left by an earlier setTip counts
        // only while the box is shown.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    /** The confirm button as a delete (red). */
    public void applyDeleteStyle() {
        // Only the text colour changes, and nothing sets it back, so it stays red for the dialog's
        // lifetime.
        confirm.setTextColor(Color.RED);
    }
}
