package com.belrebex.base.core.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

/**
 * View helpers of the work-circle and drawing screens; the keyboard and unit work is DensityUtils'.
 */
public class ViewUtils {

    public static void hideKeyboard(Context context, EditText editText) {
        DensityUtils.hideKeyboard(context, editText);
    }

    public static void showKeyboard(Context context, EditText editText) {
        DensityUtils.showKeyboard(context, editText);
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    /** Paints the view in the colour of the resource. */
    public static void setColor(View view, int colorResId, Context context) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorResId));
    }
}
