/*
 * Subclasses supply the weeks through getWeeks, which measuring, drawing and tap hit-testing each
 * call afresh, so the grid follows whatever list it returns. Touches go through a GestureDetector:
 * a single tap maps x and y to a cell, stores that day as selectedDate and redraws before
 * onDayClick runs, while a long press and a mostly horizontal fling go to the onDayLongClick and
 * onSwipe hooks, which do nothing by default. Height is the week count times a 40 dp row.
 */
package com.belrebex.core.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

/**
 * A grid of days, one row a week and one column a weekday (Sunday first). Today is drawn in the
 * brand colour, the chosen day on a filled circle; tapping a day chooses it and tells the
 * listener.
 */
public abstract class CalendarBaseView extends View {

    public interface OnCalendarClickListener {
        void onCalendarClick(Calendar date);
    }

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFFBBBBBB;
    private static final int COLOR_BRAND = 0xFF2F80ED;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final int rowHeight;
    private OnCalendarClickListener calendarClickListener;
    protected Calendar selectedDate;

    public CalendarBaseView(Context context) {
        this(context, null);
    }

    public CalendarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        selectedPaint.setColor(COLOR_BRAND);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture; returning
                // false here would leave taps and flings undetected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onDayLongClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Counts as a swipe only when horizontal travel exceeds vertical; a move to the
                // right (x grows) is passed on as back true.
                return e1 != null && e2 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())
                        && onSwipe(e2.getX() > e1.getX());
            }
        });
    }

    /** The weeks shown, one a row. */
    protected abstract List<CalendarWeek> getWeeks();

    /** Whether the day belongs to what the view shows (others are drawn grey). */
    protected boolean isOwnDay(Calendar day) {
        return true;
    }

    /** A tap on a day, after it is chosen: tells the listener. */
    protected void onDayClick(Calendar day, CalendarWeek week, int index) {
        if (calendarClickListener != null) {
            calendarClickListener.onCalendarClick(day);
        }
    }

    protected void onDayLongClick() {
    }

    /** A sideways swipe, toward the past when back is true; true when the view used it. */
    protected boolean onSwipe(boolean back) {
        return false;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.calendarClickListener = listener;
    }

    public void setSelectedDate(Calendar date) {
        this.selectedDate = date;
        invalidate();
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    /**
     * Compares year and day of year only, ignoring time of day; a null on either side gives false.
     */
    static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets a parent's exact or smaller limit win over the wanted height; five
        // weeks want 200 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getWeeks().size() * rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<CalendarWeek> weeks = getWeeks();
        float cellWidth = getWidth() / 7f;
        Calendar today = Calendar.getInstance();
        for (int row = 0; row < weeks.size(); row++) {
            List<Calendar> days = weeks.get(row).getDays();
            for (int col = 0; col < days.size(); col++) {
                Calendar day = days.get(col);
                float cx = cellWidth * col + cellWidth / 2;
                float cy = rowHeight * row + rowHeight / 2f;
                if (isSameDay(day, selectedDate)) {
                    // The selected check comes first so a chosen today shows white on the circle,
                    // not brand colour; the radius is 40% of the cell's smaller side.
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, selectedPaint);
                    textPaint.setColor(0xFFFFFFFF);
                } else if (isSameDay(day, today)) {
                    textPaint.setColor(COLOR_BRAND);
                } else {
                    textPaint.setColor(isOwnDay(day) ? COLOR_TEXT : COLOR_OTHER);
                }
                // Shifting by half of ascent plus descent centres the digits vertically on cy
                // instead of putting their baseline there.
                canvas.drawText(String.valueOf(day.get(Calendar.DATE)), cx,
                        cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean onTap(float x, float y) {
        List<CalendarWeek> weeks = getWeeks();
        int row = (int) (y / rowHeight);
        // A tap at x 250 on a 700 px wide view gives 250 / 100 = 2.5, truncated to column 2; the
        // row is y over the row height, truncated the same way.
        int col = (int) (x / (getWidth() / 7f));
        // These checks drop taps below the last week or outside the columns, leaving the selection
        // as it was.
        if (getWidth() == 0 || row < 0 || row >= weeks.size() || col < 0 || col > 6) {
            return false;
        }
        CalendarWeek week = weeks.get(row);
        Calendar day = week.getDays().get(col);
        // The day is selected before onDayClick so subclasses and listeners already read the new
        // selectedDate.
        setSelectedDate(day);
        onDayClick(day, week, col);
        return true;
    }
}
