package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;

/**
 * Tells that what another app shared was sent, and asks where to go: stay in this app, or back to the app it came
 * from (named by from).
 */
public class SendSuccessDialog extends ConfirmDialog {

    public interface Listener {
        void onStay();

        void onBack();
    }

    public SendSuccessDialog(Context context, final Listener listener, String from) {
        super(context);
        setTitleText(context.getString(R.string.send_success));
        setConfirmText(context.getString(R.string.forward_stay));
        setCancelText(context.getString(R.string.forward_back_to, from == null ? "" : from));
        setConfirmListener(listener::onStay);
        setCancelListener(listener::onBack);
        setCancelable(false);
    }
}
