package com.belrebex.base.core.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bubble of text shown under a view (a remark, a long value cut off in a row); a tap outside closes it.
 */
public class TextPopupWindow {
    private final PopupWindow window;
    private final TextView textView;

    public TextPopupWindow(Context context) {
        textView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC333333);
        window = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** The animation style the bubble opens and closes with. */
    public void setStyle(int animationStyle) {
        window.setAnimationStyle(animationStyle);
    }

    public boolean isVisible() {
        return window.isShowing();
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void hide() {
        window.dismiss();
    }
}
