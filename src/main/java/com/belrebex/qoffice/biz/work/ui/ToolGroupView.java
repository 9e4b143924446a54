package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.utils.DensityUtils;
import com.belrebex.qoffice.biz.work.model.HomeCardVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.zendarel.chat.CommonHelper;

import java.util.List;

/**
 * A card's tools in the tool lists (more tools, edit tools): the card's name, then one row per tool
 * with its name, which opens its app when tapped outside a selecting mode; in a selecting mode (mode
 * other than 0) a tool not yet among the selected ones has an add button, whose tag is the tool. A
 * long press on the view, its rows included, reaches its long-click listener.
 */
public class ToolGroupView extends LinearLayout {
    private final TextView titleView;
    private final LinearLayout toolsView;
    private OnClickListener onAddClickListener;

    public ToolGroupView(Context context) {
        this(context, null);
    }

    public ToolGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(16);
        int pad = DensityUtils.dipToPx(context, 12);
        titleView.setPadding(pad, pad, pad, pad / 3);
        addView(titleView);
        toolsView = new LinearLayout(context);
        toolsView.setOrientation(VERTICAL);
        addView(toolsView);
    }

    public void setOnAddClickListener(OnClickListener listener) {
        this.onAddClickListener = listener;
    }

    /**
     * Shows the card: its name, its tools,
     * and in a selecting mode the add buttons of the tools not in selected.
     */
    public void setData(HomeCardVo card, String keyword, int mode, List<Shortcut> selected) {
        titleView.setText(card.getName());
        toolsView.removeAllViews();
        if (card.getShortCuts() == null) {
            return;
        }
        for (Shortcut shortcut : card.getShortCuts()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            int pad = DensityUtils.dipToPx(getContext(), 12);
            row.setPadding(pad, pad, pad, pad);
            if (mode == 0) {
                row.setOnClickListener(v -> CommonHelper.openShortcut(getContext(), shortcut));
                row.setOnLongClickListener(v -> {
                    performLongClick();
                    return true;
                });
            }
            TextView name = new TextView(getContext());
            name.setText(shortcut.getName());
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (mode != 0 && (selected == null || !selected.contains(shortcut))) {
                TextView add = new TextView(getContext());
                add.setText("+");
                add.setTag(shortcut);
                add.setOnClickListener(v -> {
                    if (onAddClickListener != null) {
                        onAddClickListener.onClick(v);
                    }
                });
                row.addView(add);
            }
            toolsView.addView(row);
        }
    }
}
