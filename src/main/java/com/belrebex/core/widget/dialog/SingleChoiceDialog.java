package com.belrebex.core.widget.dialog;

import android.content.Context;

import java.util.List;

/**
 * A SelectDialog for one choice that hands back the chosen text (null when none is chosen).
 */
public class SingleChoiceDialog extends SelectDialog {

    public interface OnChoiceListener {
        void onChoice(String selectedItem);
    }

    public SingleChoiceDialog(Context context, List<String> items, OnChoiceListener listener) {
        super(context, null, items, null, 0, null);
        setOnSelectListener(selected -> listener.onChoice(selected.isEmpty() ? null : selected.get(0)));
    }
}
