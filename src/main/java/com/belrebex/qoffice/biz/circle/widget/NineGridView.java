/*
 * setAdapter replaces all children with one ImageView per picture, then onMeasure sizes them as
 * equal squares and onLayout places them row by row.
 */
package com.belrebex.qoffice.biz.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pictures of a post in a grid of up to nine, three to a row (a single picture takes the
 * width of two cells); each cell is square.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX = 9;
    private static final int COLUMNS = 3;
    private int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels in screen pixels: density 2.0 gives a gap of 8.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        removeAllViews();
        List<ImageVO> images = adapter.getImages();
        // At most nine cells; a null picture list gives none.
        int count = Math.min(MAX, images == null ? 0 : images.size());
        for (int i = 0; i < count; i++) {
            // Captured by the click listener so each cell reports its own position.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> adapter.onImageItemClick(index));
            Glide.with(getContext()).load(images.get(i).getUrl()).into(imageView);
            addView(imageView);
        }
        // Asks for a new measure pass, since the child count decides the cell size and the height.
        requestLayout();
    }

    private int cell(int width) {
        int count = getChildCount();
        // With width 300 and gap 8, a single picture gets (300 - 8) * 2 / 3 = 194, and more
        // pictures get (300 - 16) / 3 = 94 each.
        return count == 1 ? (width - gap) * 2 / COLUMNS : (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int size = cell(width);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Rounds up: four pictures give (4 + 2) / 3 = 2 rows, so the height is 2 * 94 + 8 = 196.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * gap;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Picture 4 sits in column 1, row 1, so its left and top are both size + gap.
            int left = (i % COLUMNS) * (size + gap);
            int top = (i / COLUMNS) * (size + gap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
