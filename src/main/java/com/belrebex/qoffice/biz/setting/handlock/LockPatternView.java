/*
 * Turns touches into an ordered list of distinct cells. ACTION_DOWN resets the list, each touch
 * point that lands near a dot adds that cell once, and ACTION_UP reports the whole list. That list
 * is the state shared between touch handling and onDraw, which paints the chosen dots and joins
 * them in order, red in Wrong mode. Lists handed to the listener are copies, and the drawn pattern
 * stays until the next touch down or clearPattern.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gesture lock's 3x3 grid of dots: a finger drawn over the dots makes a pattern, reported to
 * the listener cell by cell and when the finger lifts. A pattern is stored as the digits of its
 * cells (row * 3 + column) in order.
 */
public class LockPatternView extends View {

    /**
     * Only Wrong changes the drawing; Correct and Animate both draw in blue.
     */
    public enum DisplayMode { Correct, Animate, Wrong }

    /**
     * Start comes on touch down and CellAdded on each new cell. When the finger lifts, exactly one
     * of Cleared (no cell hit) or Detected follows.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One dot of the grid. */
    public static final class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Equality by row and column lets pattern.contains find a cell by value, which stops a dot
         * from being added twice.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        /**
         * Matches equals and gives each of the nine dots its own value, 0 to 8.
         */
        @Override
        public int hashCode() {
            return row * 3 + column;
        }
    }

    /**
     * Holds no duplicates, so it has at most nine cells and its string form at most nine digits.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * When false, touches are not consumed at all.
     */
    private boolean inputEnabled = true;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width of the lines between chosen dots; the dots themselves are drawn filled.
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public List<Cell> getPattern() {
        return Collections.unmodifiableList(pattern);
    }

    /** The pattern as the digits of its cells, e.g. "0125" for the top row then the centre. */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern gives an empty string; for example, cells (2,0) then (1,1) give "64".
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    /**
     * The grid uses the shorter side, so on a view that is not square it sits in the top-left
     * square; for example, 300 by 600 gives cells of 100.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /** The dot under x, y (within a third of a cell from its centre), or null. */
    private Cell cellAt(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        // Points past the third cell give index 3 and are rejected below. A point slightly left of
        // or above the view truncates to 0 and is left to the distance check.
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float cx = (column + 0.5f) * size;
        float cy = (row + 0.5f) * size;
        // The hit radius is a third of a cell, twice the drawn dot radius. For example, with size
        // 100, (150,160) is 10 from the centre (150,150) and gives Cell(1,1), while (190,150) is
        // 40 away and gives null.
        return Math.hypot(x - cx, y - cy) <= size / 3 ? new Cell(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // A new touch wipes the previous pattern and any Wrong mode before the first point is
            // tested.
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            // The lift point is also tried as a cell, then the result is reported even if it holds
            // only that one cell.
            case MotionEvent.ACTION_UP:
                addCell(event.getX(), event.getY());
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCell(float x, float y) {
        Cell cell = cellAt(x, y);
        // Moving back over a chosen dot adds nothing, and dots passed between touch samples are
        // not added.
        if (cell != null && !pattern.contains(cell)) {
            pattern.add(cell);
            invalidate();
            if (listener != null) {
                listener.onPatternCellAdded(new ArrayList<>(pattern));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        // Chosen dots and the lines take this colour; the other dots stay light grey.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2A, 0x7B, 0xF5);
        paint.setColor(Color.LTGRAY);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = pattern.contains(new Cell(row, column));
                paint.setColor(on ? color : Color.LTGRAY);
                canvas.drawCircle((column + 0.5f) * size, (row + 0.5f) * size, size / 6, paint);
            }
        }
        paint.setColor(color);
        // Lines join consecutive cells, so a pattern of n cells draws n-1 lines.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine((a.getColumn() + 0.5f) * size, (a.getRow() + 0.5f) * size,
                    (b.getColumn() + 0.5f) * size, (b.getRow() + 0.5f) * size, paint);
        }
    }
}
