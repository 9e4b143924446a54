package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belrebex.base.R;

/**
 * A dialog that shows the caller's view as it is.
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, View view) {
        super(context, R.style.base_confirm_dialog);
        setContentView(view);
    }
}
