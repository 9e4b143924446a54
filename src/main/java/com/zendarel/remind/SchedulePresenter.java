/*
 * Fetches schedule lists from WorkbenchScheduleRepository and hands each to one ScheduleView
 * method via the inherited RequestPresenter subscribe helpers. loadSchedules covers the first of
 * the current month to 183 days past today. loadSchedulesInRange uses a range given by the caller.
 * loadSchedulesWithHistory runs from a caller-given start to 183 days past today and regroups
 * older entries under per-month items. Failures go through ErrorHandler to showError, and in
 * loadSchedules only when reportErrors is true.
 */
package com.zendarel.remind;

import android.util.Pair;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleListVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SchedulePresenter extends RequestPresenter<ScheduleView> {
    private WorkbenchScheduleRepository repository = new WorkbenchRepositoryImpl();

    public void loadSchedules(boolean reportErrors) {
        // Calendar field 6 is DAY_OF_YEAR and 5 is DAY_OF_MONTH: the end is today plus 183 days,
        // the -183 returns to today, and set(5, 1) moves the start to the first of this month. For
        // 15 March that gives 1 March to 14 September.
        Calendar calendar = TimeUtils.getTodayCalendar();
        calendar.add(6, 183);
        long timeInMillis = calendar.getTimeInMillis();
        calendar.add(6, -183);
        calendar.set(5, 1);
        subscribe3(repository.getScheduleList(calendar.getTimeInMillis(), timeInMillis), new ResultCallback<List<ScheduleListVo>>() {
            @Override
            public void processData(List<ScheduleListVo> list) {
                ((ScheduleView) SchedulePresenter.this.getView()).showSchedules(list);
            }

            @Override
            public void processError(Throwable error) {
                if (reportErrors) {
                    ErrorHandler.handle(error, (code, message) -> SchedulePresenter.this.getView().showError(message));
                }
            }
        }, false);
    }

    public void loadSchedulesInRange(long startTime, long endTime) {
        subscribe3(repository.getScheduleList(startTime, endTime), new ResultCallback<List<ScheduleListVo>>() {
            @Override
            public void processData(List<ScheduleListVo> list) {
                ((ScheduleView) SchedulePresenter.this.getView()).showSchedulesFrom(list, startTime);
            }

            @Override
            public void processError(Throwable error) {
                ErrorHandler.handle(error, (code, message) -> SchedulePresenter.this.getView().showError(message));
            }
        }, false);
    }

    /**
     * monthStart is computed as in loadSchedules and marks where entries start being regrouped by
     * month, while the fetch itself begins at startTime.
     */
    public void loadSchedulesWithHistory(long startTime) {
        Calendar calendar = TimeUtils.getTodayCalendar();
        calendar.add(6, 183);
        long timeInMillis = calendar.getTimeInMillis();
        calendar.add(6, -183);
        calendar.set(5, 1);
        final long monthStart = calendar.getTimeInMillis();
        subscribe4(repository.getScheduleList(startTime, timeInMillis), new ResultCallback<List<ScheduleListVo>>() {
            @Override
            public void processData(List<ScheduleListVo> list) {
                // splitFound becomes 1 with splitIndex at that entry's position, otherwise 0.
                int splitFound;
                int splitIndex = 0;
                Iterator it = list.iterator();
                // Find the first item of type 1 that lies before the current month
                while (true) {
                    if (it.hasNext()) {
                        ScheduleListVo vo = (ScheduleListVo) it.next();
                        // Type 1 entries must carry a Pair whose second value is a Long time, or
                        // these casts fail.
                        if (vo.getType() == 1 && ((Long) ((Pair) vo.getData()).second).longValue() < monthStart) {
                            splitFound = 1;
                            break;
                        }
                        splitIndex++;
                    } else {
                        splitFound = 0;
                        break;
                    }
                }
                Calendar monthCalendar = TimeUtils.getCalendar();
                List monthHeaders = new ArrayList();
                LinkedHashMap monthMap = new LinkedHashMap();
                monthCalendar.setTimeInMillis(monthStart);
                monthCalendar.add(2, -1);
                // Month items (type 4, data holding the month start) run from the month before
                // monthStart backwards while not before startTime, so they come newest first. With
                // monthStart 1 March and startTime 10 December, only February and January qualify,
                // since 1 December is before startTime.
                while (monthCalendar.getTimeInMillis() >= startTime) {
                    ScheduleListVo monthVo = new ScheduleListVo();
                    monthVo.setType(4);
                    monthVo.setData(Long.valueOf(monthCalendar.getTimeInMillis()));
                    if (splitFound != 0) {
                        List monthList = new ArrayList();
                        monthList.add(monthVo);
                        // With a split, each month gets its own list seeded with its item, and the
                        // LinkedHashMap keeps the newest-first order.
                        monthMap.put(Long.valueOf(monthCalendar.getTimeInMillis()), monthList);
                    } else {
                        monthHeaders.add(monthVo);
                    }
                    monthCalendar.add(2, -1);
                }
                if (splitFound != 0) {
                    // subList is a view of the entries before the split, so appending to it below
                    // writes through to list.
                    List subList = list.subList(0, splitIndex);
                    for (ScheduleListVo item : list.subList(splitIndex, list.size())) {
                        long remindTime = 0L;
                        if (item.getType() == 1) {
                            remindTime = ((Long) ((Pair) item.getData()).second).longValue();
                        } else if (item.getType() == 2) {
                            remindTime = ((WorkbenchDetailVo) item.getData()).getRemindTime();
                        }
                        // An entry is placed only when TimeUtils.getMonthStart of its time equals
                        // a key, otherwise it is left out. Type 1 uses the Pair time, type 2 its
                        // remind time, and any other type 0.
                        List monthList = (List) monthMap.get(Long.valueOf(TimeUtils.getMonthStart(remindTime)));
                        if (!CollectionUtils.isEmpty((Collection) monthList)) {
                            // The first entry placed in a month replaces its seed item, so only
                            // months without entries keep that item.
                            if (((ScheduleListVo) monthList.get(0)).getType() == 4) {
                                monthList.remove(0);
                            }
                            monthList.add(item);
                        }
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) monthMap.entrySet()) {
                        subList.addAll((Collection) entry.getValue());
                    }
                    ((ScheduleView) SchedulePresenter.this.getView()).showScheduleGroups(subList);
                    return;
                }
                // Without a split nothing is regrouped: the month items simply follow the whole
                // list.
                list.addAll(monthHeaders);
                ((ScheduleView) SchedulePresenter.this.getView()).showScheduleGroups(list);
            }

            @Override
            public void processError(Throwable error) {
                ErrorHandler.handle(error, (code, message) -> SchedulePresenter.this.getView().showError(message));
            }
        });
    }
}
