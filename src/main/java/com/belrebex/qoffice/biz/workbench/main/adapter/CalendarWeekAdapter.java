package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.calendar.CalendarWeekView;

import java.util.Calendar;
import java.util.List;

/**
 * The week pager's pages (the day view, NewLifeFragment): a CalendarWeekView for each week of the list. The
 * chosen day is a week and a weekday index (0 Sunday), today's at first: a tap on a day chooses it on every
 * page and tells the click listener; a sideways swipe goes to the page listener; a page the pager selects
 * (setSelectedPage) chooses the same weekday of that page's week and tells the click listener that day.
 * The rows are CalendarBaseView's 40dp; the height and the float given are not read.
 */
public class CalendarWeekAdapter extends PagerAdapter {
    private final Context context;
    private final List<CalendarWeek> weeks;
    private final CalendarBaseView.OnCalendarClickListener clickListener;
    private final CalendarWeekView.OnPageChangeListener pageChangeListener;
    private final SparseArray<CalendarWeekView> views = new SparseArray<>();
    private CalendarWeek selectedWeek;
    private int selectedIndex;

    public CalendarWeekAdapter(Context context, List<CalendarWeek> weeks,
                               CalendarBaseView.OnCalendarClickListener clickListener,
                               CalendarWeekView.OnPageChangeListener pageChangeListener, int itemHeight, float offset) {
        this.context = context;
        this.weeks = weeks;
        this.clickListener = clickListener;
        this.pageChangeListener = pageChangeListener;
        Calendar today = Calendar.getInstance();
        selectedIndex = today.get(Calendar.DAY_OF_WEEK) - 1;
        for (CalendarWeek week : weeks) {
            if (week.indexOf(today) >= 0) {
                selectedWeek = week;
            }
        }
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarWeek week = weeks.get(position);
        CalendarWeekView view = new CalendarWeekView(context, week);
        view.setOnPageChangeListener(pageChangeListener);
        view.setOnCalendarClickListener(date -> {
            selectedWeek = week;
            selectedIndex = week.indexOf(date);
            showSelection();
            clickListener.onCalendarClick(date);
        });
        view.setSelectedDate(week == selectedWeek ? selectedDay() : null);
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    public void setSelectedWeek(CalendarWeek week) {
        selectedWeek = week;
        showSelection();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        showSelection();
    }

    public void setSelectedPage(int page) {
        selectedWeek = weeks.get(page);
        showSelection();
        clickListener.onCalendarClick(selectedDay());
    }

    private Calendar selectedDay() {
        return selectedWeek == null ? null : (Calendar) selectedWeek.getDays().get(selectedIndex).clone();
    }

    private void showSelection() {
        for (int i = 0; i < views.size(); i++) {
            CalendarWeekView view = views.valueAt(i);
            view.setSelectedDate(view.getWeek() == selectedWeek ? selectedDay() : null);
        }
    }
}
