package com.chinamobile.mcloud.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom sheet with a title and a list of choices, one under the other; the chosen one is
 * marked. Tapping a choice tells the listener and closes the sheet.
 */
public class BottomVerSheetDialog extends AbsSheetDialog {
    /** A choice: its text, the colour of its text, and whether it is the current one. */
    public static class Bean {
        public final String text;

        public final int colorRes;

        public final boolean checked;

        public Bean(String text, int colorRes, boolean checked) {
            this.text = text;
            this.colorRes = colorRes;
            this.checked = checked;
        }
    }

    public BottomVerSheetDialog(Context context, String title, List<Bean> items, final OnItemClickListener listener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(pad, pad, pad, pad);
        content.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            final Bean bean = items.get(i);
            final int position = i;
            TextView item = new TextView(context);
            item.setText(bean.checked ? "\u2713 " + bean.text : bean.text);
            item.setTextColor(context.getResources().getColor(bean.colorRes));
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(BottomVerSheetDialog.this, position, bean.text);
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
                    listener.onCancel(BottomVerSheetDialog.this);
                }
            }
        });
    }
}
