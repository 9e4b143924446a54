package com.belrebex.base.core.widget.dialog;

import android.content.Context;

/**
 * Short forms of the confirm dialog for the common cases.
 */
public final class AlertDialogHelper {

    private AlertDialogHelper() {
    }

    /** A message with cancel and confirm. */
    public static ConfirmDialog showConfirmDialog(Context context, String message, ConfirmDialog.ConfirmListener listener) {
        return showConfirmDialog(context, message, null, listener);
    }

    /** A message with cancel and a confirm button with the given text. */
    public static ConfirmDialog showConfirmDialog(Context context, String message, String confirmText,
                                                  ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setContent(message);
        dialog.setConfirmText(confirmText);
        dialog.show();
        return dialog;
    }

    /** A title and a message with cancel and a confirm button with the given text. */
    public static ConfirmDialog showAlert(Context context, String title, String message, String confirmText,
                                          ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setTitleAndContent(title, message);
        dialog.setConfirmText(confirmText);
        dialog.show();
        return dialog;
    }

    /** A message with a single button; the listener (may be null) runs when it is pressed. */
    public static ConfirmDialog showAlert(Context context, String message, String buttonText,
                                          ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setContent(message);
        dialog.setConfirmText(buttonText);
        dialog.setSingleButton();
        dialog.show();
        return dialog;
    }

    /** A title and a message with a single button that closes it. */
    public static ConfirmDialog showTip(Context context, String title, String message, String buttonText) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleAndContent(title, message);
        dialog.setConfirmText(buttonText);
        dialog.setSingleButton();
        dialog.show();
        return dialog;
    }
}
