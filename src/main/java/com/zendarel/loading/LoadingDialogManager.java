/*
 * Keeps one loading dialog per tag in a shared map. showLoading first closes any dialog under that
 * tag, then builds a new one with a spinner and an optional message, records it and returns it
 * unshown. dismissLoading removes the tag's entry and closes the dialog if it is showing.
 */
package com.zendarel.loading;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loading dialogs by the tag of the screen that asked for them: showLoading makes the dialog (the
 * caller shows it), dismissLoading closes and forgets the one of that tag.
 */
public class LoadingDialogManager {

    private static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    private final Map<String, AlertDialog> dialogs = new HashMap<>();

    public static LoadingDialogManager getInstance() {
        return INSTANCE;
    }

    public AlertDialog showLoading(Context context, String tag, String message, boolean cancelOnTouchOutside, boolean cancelable) {
        // Without this, put would overwrite the earlier dialog of the same tag and leave it open
        // with no way to dismiss it.
        dismissLoading(tag);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, e.g. 32 px at density 2.0 or 24 px at 1.5.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        // A null or empty message leaves only the spinner.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setView(content).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialogs.put(tag, dialog);
        return dialog;
    }

    public void dismissLoading(String tag) {
        // The entry is removed even when the dialog is not showing; an unknown tag does nothing.
        AlertDialog dialog = dialogs.remove(tag);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
