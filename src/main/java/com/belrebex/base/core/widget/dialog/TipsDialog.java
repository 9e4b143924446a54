package com.belrebex.base.core.widget.dialog;

import android.content.Context;

/**
 * An explanation with a picture, shown from the help links of the work screens.
 */
public class TipsDialog extends CommonDialog {

    public TipsDialog(Context context) {
        super(context);
    }
}
