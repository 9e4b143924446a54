/*
 * The builder makes the dialog. It builds, in code, a vertical list with one text row per item and
 * sets that list as the dialog's whole content. Each row's click passes the dialog and the row's
 * index, so the listener can tell which item was picked and can close the dialog itself.
 */
package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.List;

/**
 * A dialog listing choices, each a line of text with an optional icon (an icon-font glyph) before it; tapping one
 * hands its position to the listener.
 */
public class IconListDialog extends Dialog {

    /**
     * Private, so instances come only from the builder and always have their content.
     */
    private IconListDialog(Context context) {
        super(context, R.style.base_confirm_dialog);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public IconListDialog create(List<Item> items, final DialogInterface.OnClickListener listener) {
            final IconListDialog dialog = new IconListDialog(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundResource(R.drawable.base_confirm_dialog_bg);
            // 16dp of padding converted to pixels; at density 2 that is 32px on each side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.size(); i++) {
                final int which = i;
                Item item = items.get(i);
                TextView row = new TextView(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                // The glyph and the name are joined by two spaces; a null or empty icon shows the
                // name alone.
                row.setText(TextUtils.isEmpty(item.icon) ? item.name : item.icon + "  " + item.name);
                // Rows do not dismiss the dialog; the listener receives it so it can. which is a
                // final copy of i because the lambda needs an effectively final value.
                row.setOnClickListener(v -> listener.onClick(dialog, which));
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(list);
            return dialog;
        }

        /** One choice: its text and the glyph shown before it (empty for none). */
        public static class Item {
            public final String name;
            public final String icon;

            public Item(String name, String icon) {
                this.name = name;
                this.icon = icon;
            }
        }
    }
}
