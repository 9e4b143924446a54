/*
 * Gives the choice dialogs a window without a title that sits at the bottom of the screen, and a
 * listener for a picked item or a cancel.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * A dialog of choices that rises from the bottom of the screen.
 */
public abstract class AbsSheetDialog extends Dialog {
    public interface OnItemClickListener {
        void onClick(Dialog dialog, int position, String item);

        void onCancel(Dialog dialog);
    }

    protected AbsSheetDialog(Context context) {
        super(context);
        // Window features have to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
