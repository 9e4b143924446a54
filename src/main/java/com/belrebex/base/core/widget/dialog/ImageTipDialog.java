package com.belrebex.base.core.widget.dialog;

import android.content.Context;

/**
 * A prompt with a picture, a title, a line under it and a button (the main screen's permission
 * prompts).
 */
public class ImageTipDialog extends CommonDialog {

    public ImageTipDialog(Context context) {
        super(context);
    }
}
