package com.belrebex.base.core.widget.timepicker;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fills one wheel of TimePicker: type 1 the days of a year ("03月07日", today as its label), type 2
 * the hours 00-23, type 3 the minutes 00-59. Positions are indexes into those lists.
 */
class TimeFieldHelper {

    private final PickerView picker;
    private final int type;
    private final List<String> items = new ArrayList<>();
    private int year;

    TimeFieldHelper(PickerView picker, int type) {
        this.picker = picker;
        this.type = type;
        this.year = Calendar.getInstance().get(Calendar.YEAR);
        fill();
        String today = type == 1 ? picker.getContext().getString(R.string.today) : null;
        picker.setDataAndSelect(items, today);
    }

    private void fill() {
        items.clear();
        if (type == 1) {
            Calendar now = Calendar.getInstance();
            boolean thisYear = now.get(Calendar.YEAR) == year;
            String month = picker.getContext().getString(R.string.month);
            String day = picker.getContext().getString(R.string.day);
            String today = picker.getContext().getString(R.string.today);
            int[] monthDays = getMonthDays();
            for (int m = 0; m < 12; m++) {
                for (int d = 1; d <= monthDays[m]; d++) {
                    if (thisYear && now.get(Calendar.MONTH) == m && now.get(Calendar.DATE) == d) {
                        items.add(today);
                    } else {
                        items.add(String.format(Locale.US, "%02d", m + 1) + month
                                + String.format(Locale.US, "%02d", d) + day);
                    }
                }
            }
        } else {
            int count = type == 2 ? 24 : 60;
            for (int i = 0; i < count; i++) {
                items.add(String.format(Locale.US, "%02d", i));
            }
        }
    }

    /** The lengths of the twelve months of the wheel's year. */
    int[] getMonthDays() {
        int[] days = new int[12];
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int m = 0; m < 12; m++) {
            calendar.set(year, m, 1);
            days[m] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return days;
    }

    /** Chooses the entry at this position; a position outside the wheel is ignored. */
    void select(int position) {
        if (position >= 0 && position < items.size()) {
            picker.setSelected(items.get(position));
        }
    }

    void refresh() {
        picker.invalidate();
    }

    /** Refills the date wheel with the days of another year, keeping the entry with this text chosen. */
    void updateYear(int year, String selected) {
        this.year = year;
        fill();
        picker.setDataAndSelect(items, selected);
    }
}
