/*
 * Turns the repository's day-keyed map of WorkbenchDetailVo lists into a flat WorkBenchDayVO list
 * for a WorkbenchDayView, optionally keeping only the user's own or only others' entries.
 * loadDayView picks the range, and createDayObservable maps the repository result through
 * buildDayList. The list or the error then goes to the view.
 */
package com.zendarel.remind;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkbenchDayPresenter extends RequestPresenter<WorkbenchDayView> {
    private WorkbenchScheduleRepository repository = new WorkbenchRepositoryImpl();

    private Observable<List<WorkBenchDayVO>> createDayObservable(long startTime, long endTime, boolean addFooter, int dayType) {
        return repository.getDailyDetailsMap(startTime, endTime).map(dayMap -> buildDayList(dayType, addFooter, dayMap));
    }

    // dayType 1 keeps only own items, 2 keeps only others' items, 0 keeps all.
    private static List buildDayList(int dayType, boolean addFooter, TreeMap dayMap) throws Exception {
        List dayList = new ArrayList();
        // The item built with 2 always comes first, then one day item per day that still has
        // entries, in ascending key order.
        dayList.add(new WorkBenchDayVO(2));
        if (CollectionUtils.isNotEmpty(dayMap)) {
            for (Map.Entry entry : (Set<Map.Entry>) dayMap.entrySet()) {
                // Filtering removes entries from the map's own lists in place, so the map passed
                // in is changed as well.
                if (dayType != 0) {
                    ArrayList details = (ArrayList) entry.getValue();
                    Iterator it = details.iterator();
                    while (it.hasNext()) {
                        boolean belongMe = ((WorkbenchDetailVo) it.next()).belongMe();
                        if ((belongMe && dayType == 2) || (!belongMe && dayType == 1)) {
                            it.remove();
                        }
                    }
                }
                if (CollectionUtils.isNotEmpty((Collection) entry.getValue())) {
                    dayList.add(new WorkBenchDayVO(((Long) entry.getKey()).longValue(), (List) entry.getValue()));
                }
            }
            // Item 3 is added whenever the map was non-empty, even if filtering emptied every day,
            // while item 0 appears only when the map itself was empty. With dayType 1 and a single
            // day holding only others' entries, the result is item 2 then item 3.
            if (addFooter) {
                dayList.add(new WorkBenchDayVO(3));
            }
        } else {
            dayList.add(new WorkBenchDayVO(0));
        }
        return dayList;
    }

    public void loadDayView(long startTime, long endTime, int dayType, boolean reportErrors) {
        // A zero start or end switches to today through today plus 183 days (field 6 is
        // DAY_OF_YEAR), and only that default range gets item 3 appended.
        boolean useDefaultRange = startTime == 0 || endTime == 0;
        if (useDefaultRange) {
            Calendar calendar = TimeUtils.getTodayCalendar();
            startTime = calendar.getTimeInMillis();
            calendar.add(6, 183);
            endTime = calendar.getTimeInMillis();
        }
        subscribe3(createDayObservable(startTime, endTime, useDefaultRange, dayType), new ResultCallback<List<WorkBenchDayVO>>() {
            @Override
            public void processData(List<WorkBenchDayVO> list) {
                ((WorkbenchDayView) WorkbenchDayPresenter.this.getView()).showDays(list);
            }

            @Override
            public void processError(Throwable error) {
                if (reportErrors) {
                    ErrorHandler.handle(error, (code, message) -> WorkbenchDayPresenter.this.getView().showError(message));
                }
            }
        }, false);
    }
}
