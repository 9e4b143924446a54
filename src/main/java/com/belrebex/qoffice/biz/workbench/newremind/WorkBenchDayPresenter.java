/*
 * Builds the list of entries that WorkBenchDayView shows from the map of date keys to item lists
 * that the schedule repository returns for a time range. Both load methods map that result on the
 * repository stream, switch threads with RxSchedulers and keep the subscription in disposables.
 * loadDays records the range start in selectedDate on success, and loadSelectedDay reuses it to
 * reload that day.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.util.CollectionUtils;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchDayVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class WorkBenchDayPresenter extends RequestPresenter<WorkBenchDayView> {
    /**
     * 数据服务
     */
    private WorkbenchScheduleRepository dataService;

    /**
     * Start of the range last shown by loadDays. It is set only on success and stays 0 until then,
     * so loadSelectedDay before any load works from 0.
     */
    private long selectedDate;

    public WorkBenchDayPresenter() {
        dataService = new WorkbenchRepositoryImpl();
    }

    public void loadDays(long start, long end) {
        getView().showLoading();
        Observable<List<WorkBenchDayVO>> observable =
                dataService.getDailyDetailsByDate(start, end)
                        .map(items -> {
                            List<WorkBenchDayVO> days = new ArrayList<>();
                            if (CollectionUtils.isNotEmpty(items)) {
                                for (Map.Entry<Long, ? extends List> e : items.entrySet()) {
                                    WorkBenchDayVO dayVO = new WorkBenchDayVO(e.getKey(), e.getValue());
                                    // Each entry is inserted at the front, so the result is the
                                    // reverse of the map's iteration order.
                                    days.add(0, dayVO);
                                }
                            } else {
                                // With no items, a single WorkBenchDayVO built with 5 and the
                                // range start is shown instead.
                                days.add(new WorkBenchDayVO(5, start));
                            }
                            // A WorkBenchDayVO built with 4 is always appended last, after every
                            // data or placeholder entry, in both load methods.
                            WorkBenchDayVO blankVO = new WorkBenchDayVO(4);
                            days.add(blankVO);

                            return days;
                        }).compose(RxSchedulers.applySchedulers());

        disposables.add(observable.subscribeWith(new io.reactivex.observers.DisposableObserver<List<WorkBenchDayVO>>() {
            @Override
            public void onNext(List<WorkBenchDayVO> days) {
                selectedDate = start;
                getView().showDays(days);
                getView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, this::handleError);
                getView().hideLoading();
            }

            private void handleError(Integer code, String desc) {
                getView().showError(desc);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public void loadDaysInRange(long start, long end) {
        getView().showLoading();

        Observable<List<WorkBenchDayVO>> observable = dataService.getDailyDetailsByDate(start, end)
                .map(items -> {
                    List<WorkBenchDayVO> days = new ArrayList<>();
                    List<Long> emptyDays = new ArrayList<>();
                    // Holds the month start of end; the loop below stops before it, so the month
                    // containing end gets no placeholder.
                    long tomorrow = TimeUtils.getMonthStart(end);

                    Calendar cal = TimeUtils.getCalendar();
                    // Steps from start one month at a time, and indexOf below compares these
                    // values against month starts, so matches happen only when start is itself a
                    // month start. Example: start 1 Jan and end mid-April give [1 Jan, 1 Feb, 1
                    // Mar].
                    cal.setTimeInMillis(start);
                    while (cal.getTimeInMillis() < tomorrow) {
                        emptyDays.add(cal.getTimeInMillis());
                        cal.add(Calendar.MONTH, 1);
                    }

                    if (CollectionUtils.isNotEmpty(items)) {
                        int position;
                        for (Map.Entry<Long, ? extends List> e : items.entrySet()) {
                            // Finds which pending month this entry falls in. The result is -1 when
                            // an earlier entry already consumed that month or it lies outside the
                            // list, and the entry is still added.
                            position = emptyDays.indexOf(TimeUtils.getMonthStart(e.getKey()));
                            if (position != -1) {
                                if (position == 0) {
                                    //本月写上日程就, 移除第一条空日程
                                    emptyDays.remove(0);
                                } else {
                                    // Each pass takes the current front month, so looping to the
                                    // original position stays right even as the list shrinks.
                                    // Example: [Jan, Feb, Mar] with an entry in March gives
                                    // position 2; Jan and Feb become placeholders, then March is
                                    // removed.
                                    for (int i = 0; i < position; i++) {
                                        //本月不写上日程规划,前面空出多少月,填充多少条空日程
                                        WorkBenchDayVO dayVO = new WorkBenchDayVO(5, emptyDays.get(0));
                                        days.add(0, dayVO);
                                        emptyDays.remove(0);
                                    }
                                    emptyDays.remove(0);
                                }
                            }
                            WorkBenchDayVO dayVO = new WorkBenchDayVO(e.getKey(), e.getValue());
                            days.add(0, dayVO);
                        }
                        // Months that no entry claimed are placed at the front after all entries,
                        // so later unmatched months come before the data.
                        for (Long startTime : emptyDays) {
                            days.add(0, new WorkBenchDayVO(5, startTime));
                        }
                    } else {
                        for (Long startTime : emptyDays) {
                            WorkBenchDayVO dayVO = new WorkBenchDayVO(5, startTime);
                            days.add(0, dayVO);
                        }
                    }
                    WorkBenchDayVO blankVO = new WorkBenchDayVO(4);
                    days.add(blankVO);
                    return days;
                }).compose(RxSchedulers.applySchedulers());

        disposables.add(observable.subscribeWith(new io.reactivex.observers.DisposableObserver<List<WorkBenchDayVO>>() {
            @Override
            public void onNext(List<WorkBenchDayVO> days) {
                // Unlike loadDays, this success path does not update selectedDate.
                getView().hideLoading();
                getView().showDays(days);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, this::handleError);
            }

            @Override
            public void onComplete() {
            }

            private void handleError(Integer code, String desc) {
                getView().hideLoading();
                getView().showError(desc);
            }
        }));
    }

    public void loadSelectedDay() {
        // getDayRange gives the day's start in pair[0] and its end in pair[1]; the start is shown
        // before the reload begins.
        long pair[] = WorkbenchHelper.getDayRange(selectedDate);
        getView().showSelectedDay(pair[0]);
        loadDays(pair[0], pair[1]);
    }
}
