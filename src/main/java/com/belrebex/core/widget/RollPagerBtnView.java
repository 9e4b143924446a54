/*
 * Builds its three fixed children once in the constructor, then setData fills them: the title and
 * subtitle texts are replaced, and the item row is emptied and rebuilt as one vertical cell per
 * PageItem holding its picture, font icon and label in that order. Because the row is cleared
 * first, calling setData again leaves no stale cells from the previous data.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.fonticon.FontIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Explains what an administrator can do: a title, a line under it and a row of items, each a
 * picture with its icon and label.
 */
public class RollPagerBtnView extends LinearLayout {

    /** One item: its label, icon glyph and picture. */
    public static class PageItem {
        public final String text;
        public final String iconText;
        public final int drawableRes;

        public PageItem(String text, String iconText, int drawableRes) {
            this.text = text;
            this.iconText = iconText;
            this.drawableRes = drawableRes;
        }
    }

    /** What the view shows. */
    public static class PageData {
        public String title;
        public String subTitle;
        /**
         * Starts as an empty list, so a fresh PageData gives an empty row; setData also copes with
         * the list being set to null.
         */
        public List<PageItem> pageItems = new ArrayList<>();
    }

    private final TextView titleTv;
    private final TextView subTitleTv;
    private final LinearLayout itemsLayout;

    public RollPagerBtnView(Context context) {
        this(context, null);
    }

    public RollPagerBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleTv = new TextView(context);
        titleTv.setTextSize(17);
        titleTv.setTextColor(0xFF333333);
        addView(titleTv);
        subTitleTv = new TextView(context);
        subTitleTv.setTextColor(0xFF999999);
        addView(subTitleTv);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(HORIZONTAL);
        // The row spans the full width so the weighted cells added later have room to share.
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(PageData data) {
        titleTv.setText(data.title);
        subTitleTv.setText(data.subTitle);
        // Cleared before the null check, so data with a null item list shows the title and
        // subtitle over an empty row.
        itemsLayout.removeAllViews();
        if (data.pageItems == null) {
            return;
        }
        for (PageItem item : data.pageItems) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView picture = new ImageView(getContext());
            picture.setImageResource(item.drawableRes);
            cell.addView(picture);
            FontIcon icon = new FontIcon(getContext());
            icon.setText(item.iconText);
            cell.addView(icon);
            TextView label = new TextView(getContext());
            label.setText(item.text);
            label.setGravity(Gravity.CENTER);
            cell.addView(label);
            // Width 0 with weight 1 shares the row equally: three items each get a third of its
            // width, whatever the lengths of their labels.
            itemsLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
