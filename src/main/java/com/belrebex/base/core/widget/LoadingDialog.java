/*
 * A spinner dialog using the base_loading_dialog style and layout, whose message may be set before
 * or after the layout exists. setMessage stores the text and tries to show it, and onCreate shows
 * it again once the layout is inflated. The static show sets title, message and cancel behaviour,
 * displays the dialog and returns it.
 */
package com.belrebex.base.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;

/**
 * The screens' loading indicator: a spinner with a message, optionally cancelable.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept here so the text waits for onCreate to inflate the layout.
     */
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context, R.style.base_loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_loading_dialog);
        showMessage();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        showMessage();
    }

    private void showMessage() {
        // Before onCreate has inflated the layout no view is found, so the call then only keeps
        // the message.
        TextView text = findViewById(R.id.base_loading_message);
        if (text != null) {
            text.setText(message);
            // A null or empty message hides the text view, leaving the spinner alone.
            text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                     boolean indeterminate, boolean cancelable,
                                     DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A touch outside never closes it; when cancelable, the back key still cancels and calls
        // cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // The first show runs onCreate, which applies the stored message to the inflated view.
        dialog.show();
        return dialog;
    }
}
