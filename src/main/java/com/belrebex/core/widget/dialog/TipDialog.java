package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.belrebex.base.R;

/**
 * A one-time tip drawn as a picture; a tap anywhere closes it.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, int drawableRes) {
        super(context, R.style.base_confirm_dialog);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
        setCanceledOnTouchOutside(true);
    }
}
