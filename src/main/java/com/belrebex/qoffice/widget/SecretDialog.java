/*
 * A full-screen dialog offering two security choices plus a close button and a tappable
 * background. Clicks are wired through ButterKnife.bind in onCreate. Either choice dismisses the
 * dialog, records a tracking event and reports index 0 or 1 to the registered ConfirmListener.
 * Close and background taps only dismiss.
 */
package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendarel.link.LinkHandler;
import com.zendarel.message.TrackEvents;
import com.belrebex.haxc.R;

public class SecretDialog extends Dialog {

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * onConfirm receives 0 for the first security option and 1 for the second.
     */
    public interface ConfirmListener {
        void onConfirm(int line);
    }


    public SecretDialog(Activity activity) {
        super(activity, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Because the dialog is not cancelable, the back key does not close it; only the close
        // view, the background or a choice dismisses it.
        this.setCancelable(false);
        setContentView(R.layout.dialog_secret);
        // The window size is set after setContentView so the dialog fills the screen and the
        // background view can catch taps outside the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);


    }

    @OnClick(R.id.security1)
    void confirm() {
        // The dialog is dismissed before the listener check, so it closes even when no listener is
        // set. In that case no tracking event is sent.
        dismiss();
        if (confirmListener != null) {
            LinkHandler.sendMessage(TrackEvents.SECRET_SECURITY1);
            confirmListener.onConfirm(0);
        }
    }

    @OnClick(R.id.security2)
    void confirm1() {
        dismiss();
        if (confirmListener != null) {
            LinkHandler.sendMessage(TrackEvents.SECRET_SECURITY2);
            confirmListener.onConfirm(1);
        }
    }

    @OnClick({R.id.close, R.id.dialog_bg})
    void close() {
        dismiss();
    }

    ConfirmListener confirmListener;
}
