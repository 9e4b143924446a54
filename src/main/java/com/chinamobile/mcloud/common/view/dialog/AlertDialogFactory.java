/*
 * Each factory is bound to one context and builds dialogs on it. Every method shows its dialog
 * before returning it, so callers get a dialog that is already showing. The question dialog turns
 * the platform's button callbacks into this interface's callbacks, which receive the dialog
 * itself.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Makes and shows the SDK's dialogs for a screen: a question with confirm and cancel, and a bottom
 * sheet of choices.
 */
public class AlertDialogFactory {
    public interface OnClickListener {
        void onClick(Dialog dialog, android.view.View view);
    }

    private final Context context;

    private AlertDialogFactory(Context context) {
        this.context = context;
    }

    public static AlertDialogFactory createFactory(Context context) {
        return new AlertDialogFactory(context);
    }

    /** Shows the question; each listener (may be null) hears its button. */
    public Dialog getAlertDialog(String title, String message, String confirm, String cancel,
                                 final OnClickListener onConfirm, final OnClickListener onCancel) {
        // The button listeners are made before the dialog exists; the one-slot array lets them
        // reach it once it is created below.
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onConfirm != null) {
                            // They get the dialog built here, not the DialogInterface, and no
                            // view; the platform's AlertDialog closes itself after the button is
                            // handled.
                            onConfirm.onClick(holder[0], null);
                        }
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) {
                            onCancel.onClick(holder[0], null);
                        }
                    }
                });
        // A null or empty title leaves the dialog without a title line.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        holder[0] = builder.create();
        holder[0].show();
        return holder[0];
    }

    /** The question with the platform's OK and Cancel buttons. */
    public Dialog getAlertDialog(String title, String message, OnClickListener onConfirm, OnClickListener onCancel) {
        // The button texts are the platform's own OK and Cancel strings, in the device's language.
        return getAlertDialog(title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), onConfirm, onCancel);
    }

    /** Shows a bottom sheet of choices. */
    public Dialog getBottomVerDialog(String title, List<BottomVerSheetDialog.Bean> items,
                                     AbsSheetDialog.OnItemClickListener listener) {
        BottomVerSheetDialog dialog = new BottomVerSheetDialog(context, title, items, listener);
        dialog.show();
        return dialog;
    }

    /** Shows a titled list of choices. */
    public Dialog getMultiSelectDialog(String title, List<String> items, MultiSelectDialog.OnItemClickListener listener) {
        MultiSelectDialog dialog = new MultiSelectDialog(context, title, items, listener);
        dialog.show();
        return dialog;
    }
}
