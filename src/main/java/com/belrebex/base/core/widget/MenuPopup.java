/*
 * A PopupWindow whose content is a vertical LinearLayout rebuilt from the caller's item list on
 * every show, so changes made to that list appear the next time it opens. Each row's tag is its
 * item index and the last child of each row is its text; click handling and setSelection both rely
 * on this. show lowers the activity window's alpha, and undim restores it on any dismissal: the
 * constructor installs undim directly, and the setOnDismissListener override wraps a caller's
 * listener so the restore is never dropped.
 */
package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;

import java.util.List;

/**
 * A drop-down menu under a button: one row per item (an icon glyph and a text). A tap hands the
 * row view to the click listener with the item's index as its tag. While it is open the screen
 * behind is dimmed.
 */
public class MenuPopup extends PopupWindow {

    /** A menu entry; color 0 keeps the default text colour. */
    public static class Item {
        public String icon;
        public String text;
        /**
         * An ARGB colour; fully transparent black cannot be chosen, since 0 means the default.
         */
        public int color;

        public Item() {
        }

        public Item(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        public Item(String icon, String text, int color) {
            this(icon, text);
            this.color = color;
        }
    }

    private static final int SELECTED_COLOR = 0xFF2F80ED;
    private static final int TEXT_COLOR = 0xFF333333;

    private final LinearLayout content;
    /**
     * The caller's own list, read again by addRows and setSelection.
     */
    private final List<Item> items;
    private View.OnClickListener itemClickListener;
    /**
     * The activity whose window alpha show lowered; null when there is nothing to restore.
     */
    private Activity dimmed;
    /**
     * -1 marks no entry; addRows paints the entry at this index in SELECTED_COLOR.
     */
    private int selection = -1;

    public MenuPopup(Context context, List<Item> items) {
        this(context, items, null);
    }

    public MenuPopup(Context context, List<Item> items, View.OnClickListener listener) {
        super(context);
        this.items = items;
        this.itemClickListener = listener;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        addRows();
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background for outside touches to dismiss it on older platforms; a
        // colour of 0 adds nothing visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Calling super skips the override below, so undim runs alone until a caller sets a
        // listener.
        super.setOnDismissListener(this::undim);
    }

    /** The rows of the items as the list holds them now (a screen may refill its list before showing the menu again). */
    private void addRows() {
        Context context = content.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Clearing first keeps rows from piling up when show rebuilds them.
        content.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp in pixels; at density 3 that is 48, giving rows padded 48 px on the left, 24
            // px at top and bottom, and 96 px on the right.
            int pad = (int) (16 * density);
            row.setPadding(pad, pad / 2, pad * 2, pad / 2);
            // An Integer index, read back with getTag by the click listener.
            row.setTag(i);
            // A row without an icon holds only its text, so the text is always the last child.
            if (item.icon != null && item.icon.length() > 0) {
                FontIcon icon = new FontIcon(context);
                icon.setText(item.icon);
                icon.setPadding(0, 0, pad / 2, 0);
                row.addView(icon);
            }
            TextView text = new TextView(context);
            text.setText(item.text);
            // Selected beats the item's own colour, which beats the default.
            text.setTextColor(i == selection ? SELECTED_COLOR : item.color != 0 ? item.color : TEXT_COLOR);
            text.setTextSize(15);
            row.addView(text);
            // The listener field is read at click time, so setOnItemClickListener also reaches
            // rows already built.
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            });
            // Every row is 44 dp high; at density 2 that is 88 px.
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * density)));
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Marks the entry at index as the current one; -1 marks none. */
    public void setSelection(int index) {
        selection = index;
        // Recolours only the rows built by the last addRows; the stored index is also used by the
        // next rebuild.
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) content.getChildAt(i);
            TextView text = (TextView) row.getChildAt(row.getChildCount() - 1);
            int color = items.get(i).color != 0 ? items.get(i).color : TEXT_COLOR;
            text.setTextColor(i == index ? SELECTED_COLOR : color);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Every dismissal restores the window first, then calls the caller's listener; passing
        // null keeps just the restore.
        super.setOnDismissListener(() -> {
            undim();
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    /** Opens the menu under the anchor and dims the activity behind it. */
    public void show(View anchor, Activity activity) {
        addRows();
        dimmed = activity;
        // Setting the window alpha to 0.7 makes the whole activity window translucent behind the
        // menu.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        showAsDropDown(anchor);
    }

    private void undim() {
        // The null check makes a repeated dismissal, or one without show, do nothing.
        if (dimmed != null) {
            WindowManager.LayoutParams params = dimmed.getWindow().getAttributes();
            params.alpha = 1f;
            dimmed.getWindow().setAttributes(params);
            dimmed = null;
        }
    }
}
