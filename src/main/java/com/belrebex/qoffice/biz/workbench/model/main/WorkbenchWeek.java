package com.belrebex.qoffice.biz.workbench.model.main;

import com.belrebex.core.widget.calendar.CalendarWeek;
import com.zendarel.time.TimeUtils;

/**
 * The agenda's current week: init() sets it to the seven days (Sunday first) of the week holding today.
 */
public class WorkbenchWeek {
    private CalendarWeek week;

    public void init() {
        week = new CalendarWeek(TimeUtils.getTodayCalendar());
    }
}
