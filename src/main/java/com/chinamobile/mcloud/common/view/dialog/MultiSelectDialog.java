/*
 * Builds a title and a vertical column of plain text rows in code, with no layout file, and
 * reports either the tapped row or a cancel to one listener. Each row's click handler closes the
 * dialog and then passes its index and text. The cancel listener covers closing without a choice.
 * A null listener leaves taps just closing the dialog.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A titled list of choices: a tap picks one and closes the dialog; back closes it without a
 * choice.
 */
public class MultiSelectDialog extends Dialog {
    public interface OnItemClickListener {
        void onClick(MultiSelectDialog dialog, int position, String text);

        void onCancel(MultiSelectDialog dialog);
    }

    public MultiSelectDialog(Context context, String title, final List<String> items, final OnItemClickListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Turns 16 dp into whole pixels: at density 2.0 this gives 32 px, and at 1.5 it gives 24
        // px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        content.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            // The index is copied into a final local so each click handler keeps its own row's
            // position.
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            // Only top padding separates rows, because the container already supplies the side
            // padding.
            item.setPadding(0, pad, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss(), unlike cancel(), does not run the cancel listener, so a tap
                    // reports only onClick.
                    dismiss();
                    if (listener != null) {
                        // The text is read from items at click time, so the list must still hold
                        // this position when the row is tapped.
                        listener.onClick(MultiSelectDialog.this, position, items.get(position));
                    }
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(MultiSelectDialog.this);
                }
            }
        });
    }
}
