package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.List;

/**
 * A menu of words (string resources) in a dialog: a tap on one hands it to the listener and closes the menu;
 * closing it otherwise tells the listener it was cancelled.
 */
public class ListMenuDialog extends Dialog {

    public interface OnMenuItemClickListener {
        void onItemClick(MenuItem item);

        void onItemCancel();
    }

    /** One entry: its word (a string resource). */
    public static class MenuItem {
        public final int name;

        public MenuItem(int name) {
            this.name = name;
        }
    }

    public ListMenuDialog(Context context, List<MenuItem> items, final OnMenuItemClickListener listener) {
        super(context, R.style.base_confirm_dialog);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.base_dialog_bg);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final MenuItem item : items) {
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setText(item.name);
            row.setOnClickListener(v -> {
                setOnCancelListener(null);
                dismiss();
                listener.onItemClick(item);
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setOnCancelListener(d -> listener.onItemCancel());
    }
}
