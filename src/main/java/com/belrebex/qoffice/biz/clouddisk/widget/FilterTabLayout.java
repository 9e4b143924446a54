package com.belrebex.qoffice.biz.clouddisk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.belrebex.haxc.R;

/**
 * A row of filter tabs over a file list: each tab names a file category (DiskFileUtils.filterByCategory's
 * type); one is selected at a time and the listener hears the selected category.
 */
public class FilterTabLayout extends LinearLayout {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int category);
    }

    private OnFilterSelectedListener listener;
    private int selected = -1;

    public FilterTabLayout(Context context) {
        this(context, null);
    }

    public FilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab for a category; the first tab added is selected. */
    public void addTab(String title, final int category) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.tab_text));
        tab.setTag(category);
        tab.setOnClickListener(v -> select(category));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected < 0) {
            select(category);
        }
    }

    public void select(int category) {
        boolean changed = selected != category;
        selected = category;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(Integer.valueOf(category).equals(getChildAt(i).getTag()));
        }
        if (changed && listener != null) {
            listener.onFilterSelected(category);
        }
    }

    public int getSelectedCategory() {
        return Math.max(selected, 0);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
}
