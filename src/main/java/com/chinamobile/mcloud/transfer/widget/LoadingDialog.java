package com.chinamobile.mcloud.transfer.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The transfer list's wait while it deletes: a spinner with a message.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(cancelable);
    }
}
