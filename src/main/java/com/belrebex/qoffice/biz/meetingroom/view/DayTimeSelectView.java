package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The half-hour cells of one day, booked ones marked with the booker, for picking a span. The
 * first tap picks one cell; a tap on a later cell stretches the span to it when every cell between
 * is selectable; any other tap starts again from the tapped cell.
 */
public class DayTimeSelectView extends GridLayout {

    public interface OnTimeSelectListener {
        void onTimeSelected(long beginTime, long endTime);
    }

    private static final int CELLS = 48;
    /** Three hours a row, so that a phone shows the whole day with the booking form. */
    private static final int COLUMNS = 6;
    private static final int COLOR_FREE = Color.WHITE;
    private static final int COLOR_BOOKED = Color.LTGRAY;
    private static final int COLOR_PAST = Color.GRAY;
    private static final int COLOR_SELECTED = Color.rgb(0x2F, 0x80, 0xED);

    private BaseRoomTimeTable table;
    private OnTimeSelectListener listener;
    private int firstCell = -1;
    private int lastCell = -1;

    public DayTimeSelectView(Context context) {
        this(context, null);
    }

    public DayTimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setTable(BaseRoomTimeTable table) {
        this.table = table;
        table.attach(this);
        clearSelection();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        firstCell = -1;
        lastCell = -1;
        refresh();
    }

    /** The selected span's begin, or 0 when nothing is selected. */
    public long getBeginTime() {
        return firstCell < 0 ? 0 : cellStart(firstCell);
    }

    /** The selected span's end, or 0 when nothing is selected. */
    public long getEndTime() {
        return lastCell < 0 ? 0 : cellStart(lastCell) + BaseRoomTimeTable.CELL_MILLIS;
    }

    private long cellStart(int cell) {
        return table.getDate() + cell * BaseRoomTimeTable.CELL_MILLIS;
    }

    private boolean selectable(int cell) {
        long start = cellStart(cell);
        long end = start + BaseRoomTimeTable.CELL_MILLIS;
        return end > table.getMinTime() && table.isCellSelectable(start, end);
    }

    void refresh() {
        removeAllViews();
        if (table == null) {
            return;
        }
        for (int i = 0; i < CELLS; i++) {
            final int cell = i;
            long start = cellStart(i);
            long end = start + BaseRoomTimeTable.CELL_MILLIS;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
            String text = String.format(Locale.US, "%02d:%02d", i / 2, (i % 2) * 30);
            String booker = bookerAt(start, end);
            if (booker != null) {
                text += "\n" + booker;
            }
            tv.setText(text);
            tv.setTextColor(Color.BLACK);
            if (firstCell >= 0 && cell >= firstCell && cell <= lastCell) {
                tv.setBackgroundColor(COLOR_SELECTED);
            } else if (table.hasOverlap(start, end)) {
                tv.setBackgroundColor(COLOR_BOOKED);
            } else if (end <= table.getMinTime()) {
                tv.setBackgroundColor(COLOR_PAST);
            } else {
                tv.setBackgroundColor(COLOR_FREE);
            }
            tv.setOnClickListener(v -> {
                if (!onCellClick(cell)) table.onCellRefused(start, end);
            });
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(tv, params);
        }
    }

    private String bookerAt(long start, long end) {
        for (int i = 0; i < table.getCount(); i++) {
            if (table.getStartTime(i) < end && table.getEndTime2(i) > start) {
                return table.getTitle(i);
            }
        }
        return null;
    }

    /** Picks or stretches the span as the class comment says; returns whether the tap was taken. */
    public boolean onCellClick(int cell) {
        if (table == null || cell < 0 || cell >= CELLS || !selectable(cell)) {
            return false;
        }
        boolean stretch = firstCell >= 0 && cell > lastCell;
        if (stretch) {
            for (int i = lastCell + 1; i <= cell; i++) {
                if (!selectable(i)) {
                    stretch = false;
                    break;
                }
            }
        }
        if (stretch) {
            lastCell = cell;
        } else {
            firstCell = cell;
            lastCell = cell;
        }
        refresh();
        if (listener != null) {
            listener.onTimeSelected(getBeginTime(), getEndTime());
        }
        return true;
    }
}
