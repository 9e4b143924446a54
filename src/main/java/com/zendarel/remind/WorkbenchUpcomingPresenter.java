/*
 * Loads the day-keyed details for today through 183 days later and turns them into a
 * WorkBenchDayVO list for a WorkbenchUpcomingView, reporting errors only when reportErrors is
 * true.
 */
package com.zendarel.remind;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkbenchUpcomingPresenter extends RequestPresenter<WorkbenchUpcomingView> {
    private WorkbenchScheduleRepository repository = new WorkbenchRepositoryImpl();

    private Observable<List<WorkBenchDayVO>> createUpcomingObservable(long startTime, long endTime) {
        return repository.getDailyDetailsByDate(startTime, endTime).map(dayMap -> buildUpcomingList(dayMap));
    }

    private static List buildUpcomingList(TreeMap upcomingMap) throws Exception {
        List dayList = new ArrayList();
        // Unlike WorkbenchDayPresenter, no entry is filtered and each day is listed even if its
        // list is empty. Item 2 leads and item 3 closes any non-empty map, so two days give 2,
        // day, day, 3.
        dayList.add(new WorkBenchDayVO(2));
        if (CollectionUtils.isNotEmpty(upcomingMap)) {
            for (Map.Entry entry : (Set<Map.Entry>) upcomingMap.entrySet()) {
                dayList.add(new WorkBenchDayVO(((Long) entry.getKey()).longValue(), (List) entry.getValue()));
            }
            dayList.add(new WorkBenchDayVO(3));
        } else {
            // An empty map gives just item 2 then item 0.
            dayList.add(new WorkBenchDayVO(0));
        }
        return dayList;
    }

    public void loadUpcoming(boolean reportErrors) {
        Calendar calendar = TimeUtils.getTodayCalendar();
        long timeInMillis = calendar.getTimeInMillis();
        // Field 6 is DAY_OF_YEAR, so the end is 183 days after today.
        calendar.add(6, 183);
        subscribe3(createUpcomingObservable(timeInMillis, calendar.getTimeInMillis()), new ResultCallback<List<WorkBenchDayVO>>() {
            @Override
            public void processData(List<WorkBenchDayVO> list) {
                ((WorkbenchUpcomingView) WorkbenchUpcomingPresenter.this.getView()).showDays(list);
            }

            @Override
            public void processError(Throwable error) {
                if (reportErrors) {
                    ErrorHandler.handle(error, (code, message) -> WorkbenchUpcomingPresenter.this.getView().showError(message));
                }
            }
        }, false);
    }
}
