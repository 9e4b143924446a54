/*
 * Adapts two single-method listener types onto the parent dialog's confirm and cancel hooks, and
 * adds a content setter that also shows a picture; all button and closing behaviour stays in the
 * parent.
 */
package com.belrebex.base.core.widget.dialog;

import android.content.Context;

/**
 * A confirm dialog that may carry a picture above its title, with its own confirm and cancel
 * callbacks.
 */
public class CommonDialog extends ConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * A null listener clears the hook. Otherwise the method reference becomes the parent's confirm
     * listener, and its onCancel keeps the empty default.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        setConfirmListener(listener == null ? null : listener::onConfirm);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        setCancelCallback(listener == null ? null : listener::onCancel);
    }

    public void setContent(String title, String content, int drawableRes) {
        setTitleAndContent(title, content);
        setImage(drawableRes);
    }

    public void setButtonText(String text) {
        setConfirmText(text);
    }
}
