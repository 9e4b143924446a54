/*
 * Draws a list of strings as a vertical wheel and lets the user pick one by dragging. The chosen
 * index, plus a pixel offset from the current drag, decides where each item is drawn. On release
 * the offset is turned into whole steps and added to the index, the offset is reset, and the
 * listener is told. setDataAndSelect and setSelected choose an item from code and report it the
 * same way. No report is made while the list is empty.
 */
package com.belrebex.base.core.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the chosen one sits in the middle between two lines, larger than its
 * neighbours. Dragging turns the wheel; on release it settles on the nearest item and tells the
 * listener, as it does when an item is chosen from code.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(PickerView view, int position, String text);
    }

    /**
     * Number of rows the wheel is divided into; with an odd count the chosen row sits exactly in
     * the middle.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private OnSelectListener listener;
    private int selected;
    /**
     * Distance in pixels the finger has dragged the wheel since the last settle; a positive value
     * moves items down.
     */
    private float offset;
    private float lastY;
    private float baseTextSize;
    private float selectedFactor = 1.2f;
    private float unSelectedFactor = 0.9f;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size of 16 sp. The chosen item is drawn at selectedFactor times this size and the
        // others at unSelectedFactor times it.
        baseTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF2F80ED);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setDataAndSelect(List<String> data) {
        setDataAndSelect(data, null);
    }

    /** Shows the items with the given one chosen (the first when it is not among them). */
    public void setDataAndSelect(List<String> data, String select) {
        items.clear();
        if (data != null) {
            // The items are copied into this view's own list, so later changes to the caller's
            // list do not show.
            items.addAll(data);
        }
        selected = 0;
        offset = 0;
        // When select is null or not among the items, the first item stays chosen and is reported.
        // A call on a non-empty list therefore always reports exactly one choice.
        if (!setSelected(select)) {
            notifySelected();
        }
        invalidate();
    }

    /** Chooses the item with this text; false when there is none. */
    public boolean setSelected(String text) {
        int index = text == null ? -1 : items.indexOf(text);
        if (index < 0) {
            return false;
        }
        selected = index;
        offset = 0;
        notifySelected();
        invalidate();
        return true;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setSelectedTextSizeFactor(float factor) {
        selectedFactor = factor;
        invalidate();
    }

    public void setUnSelectedTextSizeFactor(float factor) {
        unSelectedFactor = factor;
        invalidate();
    }

    private void notifySelected() {
        if (listener != null && !items.isEmpty()) {
            listener.onSelect(this, selected, items.get(selected));
        }
    }

    private float itemHeight() {
        int height = getHeight();
        // Before layout the height is 0, so the row height falls back to the one onMeasure asks
        // for.
        return height > 0 ? height / (float) VISIBLE_ITEMS : baseTextSize * 2.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of 2.5 text sizes each: at 16 sp and scaled density 2 that is 32 x
        // 2.5 x 5 = 400 px, which resolveSize may shrink to fit the parent's limit.
        int height = (int) (baseTextSize * 2.5f * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - item / 2, getWidth(), centerY - item / 2, linePaint);
        canvas.drawLine(0, centerY + item / 2, getWidth(), centerY + item / 2, linePaint);
        for (int i = 0; i < items.size(); i++) {
            // Item i sits (i - selected) rows from the centre, shifted by the drag offset; items
            // more than a row outside the view are skipped.
            float y = centerY + (i - selected) * item + offset;
            if (y < -item || y > getHeight() + item) {
                continue;
            }
            // The chosen item loses its larger size and dark colour once it is dragged half a row
            // away from the centre.
            boolean chosen = i == selected && Math.abs(offset) < item / 2;
            textPaint.setTextSize(baseTextSize * (chosen ? selectedFactor : unSelectedFactor));
            textPaint.setColor(chosen ? 0xFF333333 : 0xFF999999);
            // Subtracting half of ascent plus descent puts the middle of the text on y, rather
            // than its baseline.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down gives a positive offset and moves to earlier items. With 80 px
                // rows, an offset of 130 gives round(1.625) = 2 steps back, and the result is
                // clamped to the list's range.
                int steps = Math.round(offset / itemHeight());
                selected = Math.max(0, Math.min(items.size() - 1, selected - steps));
                offset = 0;
                // The listener is told even when the wheel settles back on the same item.
                notifySelected();
                invalidate();
                return true;
        }
        return false;
    }
}
