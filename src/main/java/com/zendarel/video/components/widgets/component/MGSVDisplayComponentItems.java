/*
 * setData stores the component and clears the layout. Unless the component or its data is null, it
 * then builds one cell per program in the layout chosen by the constructor. cell builds each
 * program's picture over a placeholder, adds its name and optional subtitle, orders them by the
 * layout and routes taps to MGSVRouterUtils. Subclasses fix the layout and column count once in
 * the constructor, and mCompBean keeps the last data passed in, null included.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.List;

/**
 * What the display components that show a component's programs have in common: each program is
 * a cell (its picture, name and subtitle) that opens the program through the router when tapped.
 * The components differ in how the cells are laid out: a grid of some columns, a row that slides
 * sideways, or one row per program with the picture on the left or the right.
 */
public abstract class MGSVDisplayComponentItems extends LinearLayout {
    /**
     * Layout codes passed by subclasses; any value other than GRID and SLIDER falls into the rows
     * branch of setData.
     */
    protected static final int LAYOUT_GRID = 0;
    protected static final int LAYOUT_SLIDER = 1;
    protected static final int LAYOUT_ROWS_IMAGE_LEFT = 2;
    protected static final int LAYOUT_ROWS_IMAGE_RIGHT = 3;

    protected final Context mContext;
    private final int mLayout;
    /**
     * At least 1, because the constructor clamps it, so the grid's i % mColumns and width /
     * mColumns never divide by zero.
     */
    private final int mColumns;
    /**
     * Protected so subclasses can read the last data set; it is assigned even when that data is
     * null.
     */
    protected MGSVDisplayCompBean mCompBean;

    protected MGSVDisplayComponentItems(Context context, int layout, int columns) {
        super(context);
        mContext = context;
        mLayout = layout;
        mColumns = Math.max(1, columns);
        setOrientation(VERTICAL);
    }

    public void setData(MGSVDisplayCompBean compBean) {
        // Stored before the null check, so a null component still replaces the earlier one.
        mCompBean = compBean;
        // Old cells are removed first, so null data leaves the component empty rather than showing
        // stale programs.
        removeAllViews();
        if (compBean == null || compBean.getData() == null) {
            return;
        }
        List<MGSVDisplayCompDataBean> data = compBean.getData();
        int width = MGSVViewDisplayUtil.getScreenWidth(mContext);
        if (mLayout == LAYOUT_SLIDER) {
            HorizontalScrollView scroll = new HorizontalScrollView(mContext);
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(mContext);
            // Sizes cells so that mColumns and a half fit on screen: with 3 columns on 1080 px,
            // 10800 / 35 gives 308 px, and half of the next cell shows at the edge.
            int cellWidth = width * 10 / (mColumns * 10 + 5);
            for (MGSVDisplayCompDataBean item : data) {
                // Cells get a fixed width here because a scrolling row has no width to share out
                // by weight.
                row.addView(cell(item, cellWidth, false), new LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            scroll.addView(row);
            addView(scroll);
        } else if (mLayout == LAYOUT_GRID) {
            LinearLayout row = null;
            for (int i = 0; i < data.size(); i++) {
                // A new row starts at every multiple of mColumns: with 2 columns, items 0 and 1
                // share a row, and items 2 and 3 share the next.
                if (i % mColumns == 0) {
                    row = new LinearLayout(mContext);
                    // A weight sum fixed at mColumns keeps a short last row's cells as wide as
                    // those in full rows: one item left in a 3-column grid takes a third, not the
                    // whole row.
                    row.setWeightSum(mColumns);
                    addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // The width passed here only sizes the image request; the cell's real width comes
                // from the weight.
                row.addView(cell(data.get(i), width / mColumns, false), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else {
            for (MGSVDisplayCompDataBean item : data) {
                // In rows the picture gets a third of the screen width beside the words.
                addView(cell(item, width / 3, true), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * One program's cell; in rows the picture takes a third of the width beside the words.
     */
    private View cell(final MGSVDisplayCompDataBean item, int imageWidth, boolean inRow) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(inRow ? HORIZONTAL : VERTICAL);
        int padding = MGSVViewDisplayUtil.dp2px(mContext, 4);
        cell.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until a loaded image replaces it.
        image.setImageResource(R.drawable.migu_placeholder);
        // 16:9 from the given width with integer division: 360 px wide gives 202 px.
        int imageHeight = imageWidth * 9 / 16;
        // Without pics, an empty string is passed to the image loader instead of calling getImage.
        String picture = item.getPics() != null ? item.getPics().getImage(false, false) : "";
        MGSVGlideTools.setImageWithGlide(mContext, picture, imageWidth, imageHeight, image);
        LinearLayout words = new LinearLayout(mContext);
        words.setOrientation(VERTICAL);
        TextView name = new TextView(mContext);
        // Falls back to the title when the name is null or empty.
        name.setText(TextUtils.isEmpty(item.getName()) ? item.getTitle() : item.getName());
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        words.addView(name);
        // The subtitle view is added only when there is text, so a cell without a subtitle is one
        // line shorter.
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            TextView subTitle = new TextView(mContext);
            subTitle.setText(item.getSubTitle());
            subTitle.setSingleLine(true);
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            words.addView(subTitle);
        }
        // In a row the image has a fixed width beside the words; stacked in a cell, it fills the
        // width.
        LayoutParams imageParams = new LayoutParams(inRow ? imageWidth : ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        LayoutParams wordsParams = inRow ? new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        words.setGravity(inRow ? Gravity.CENTER_VERTICAL : Gravity.START);
        // Only ROWS_IMAGE_RIGHT puts the words first; every other layout puts the picture before
        // them.
        if (mLayout == LAYOUT_ROWS_IMAGE_RIGHT) {
            cell.addView(words, wordsParams);
            cell.addView(image, imageParams);
        } else {
            cell.addView(image, imageParams);
            cell.addView(words, wordsParams);
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final item is captured, so each cell opens its own program.
                MGSVRouterUtils.doAction(mContext, item);
            }
        });
        return cell;
    }
}
