package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.base.R;

/**
 * A dialog that shows the caller's view as it is, across the screen's width (a view that fills its parent
 * would be squeezed to nothing in a window that wraps it).
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, View view) {
        super(context, R.style.base_confirm_dialog);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
