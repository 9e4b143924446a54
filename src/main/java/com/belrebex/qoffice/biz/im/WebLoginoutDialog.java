/*
 * Builds and shows a confirmation dialog whose confirm action asks the login repository to kick
 * out the web session. Only a failure is reported to the user, as a toast of the error message;
 * success and progress callbacks do nothing.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.base.core.utils.ResultCallback;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.haxc.R;
import com.zendarel.repo.RepoProvider;
import com.zendarel.utils.ToastUtils;

/** Asks whether to sign out the web session signed in on this account; yes signs it out. */
public class WebLoginoutDialog {

    public static ConfirmDialog show(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                RepoProvider.getInstance().getLoginRepo().kickOut(new ResultCallback<Void>() {
                    @Override
                    public void onDataReceived(Void data) {
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        // A failed sign-out is the only outcome the user sees; a successful one
                        // leaves the screen as it is.
                        ToastUtils.show(context, errorMsg);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {
                    }
                });
            }
        });
        dialog.setMessage(context.getString(R.string.chat_web_logout));
        // The dialog is already showing when it is returned, so a caller keeps it only to dismiss
        // or query it later.
        dialog.show();
        return dialog;
    }
}
