/*
 * Opens SelectDialog in several-choice mode without a title, ticking the given texts, and routes
 * confirm to onConfirm.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

import java.util.List;

/**
 * A SelectDialog for several choices; cancelling tells the listener too.
 */
public class MultiChoiceDialog extends SelectDialog {

    public interface ChoiceListener {
        void onConfirm(List<String> selected);

        void onCancel();
    }

    public MultiChoiceDialog(Context context, List<String> items, List<String> selected, ChoiceListener listener) {
        super(context, null, items, selected, 1, null);
        setOnSelectListener(listener::onConfirm);
        // Runs on cancel(), the back key or an outside touch. It does not run on confirm, which
        // closes with dismiss().
        setOnCancelListener(dialog -> listener.onCancel());
    }
}
