/*
 * Turns the schedule map that the workbench repository returns for a time range into a list of
 * calendar items and hands it to CalendarItemView. loadItems builds one day's entries and
 * loadMonthItems groups entries by month. Both loaders run the mapping inside the Rx chain, then
 * either show the list or send the error through ErrorHandler, so only its message reaches the
 * view. A successful day load records its start in selectedDay, and refresh later turns that back
 * into a day range to reload.
 */
package com.zendarel.calendar;

import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.time.TimeUtils;
import com.zendarel.util.CollectionUtils;
import com.zendarel.repository.WorkbenchRepositoryImpl;
import com.belrebex.base.core.RequestPresenter;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkBenchTypeItemVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 日历item数据更新模板逻辑
 */
public class CalendarItemPresenter extends RequestPresenter<CalendarItemView> {

    /**
     * Each presenter builds its own instance here instead of taking it from RepoProvider, so it
     * does not share RepoProvider's cached workbench repository.
     */
    private WorkbenchScheduleRepository repository = new WorkbenchRepositoryImpl();

    /**
     * Start of the last day whose load succeeded. It is 0 until then, and refresh works from it.
     */
    long selectedDay;

    public void loadItems(long startVal, long endVal) {
        subscribe4(
                repository.getDailyDetailsByMonth(startVal, endVal)
                        .map(new Function<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, List<WorkBenchTypeItemVO>>() {
                            @Override
                            public List<WorkBenchTypeItemVO> apply(TreeMap<Long, ArrayList<WorkbenchDetailVo>> calendarDetailVos)
                                    throws Exception {
                                // startVal goes along so that an empty result can still yield an
                                // item for the requested day.
                                return buildDayItems(startVal, calendarDetailVos);
                            }
                        }),
                new ResultCallback<List<WorkBenchTypeItemVO>>() {
                    @Override
                    public void processData(List<WorkBenchTypeItemVO> vos) {
                        // Set only on success, so after a failed load refresh still targets the
                        // previous day.
                        selectedDay = startVal;
                        getView().showItems(vos);
                    }

                    @Override
                    public void processError(Throwable t) {
                        super.processError(t);
                        // ErrorHandler splits the throwable into a code and a message, and only
                        // the message is passed to the view.
                        ErrorHandler.handle(t, (code, err) -> handleError(code, err));
                    }

                    private void handleError(Integer code, String err) {
                        getView().showError(err);
                    }
                });
    }

    /**
     * For each key of the map, visited in the copy's comparator order, keeps the entries that
     * WorkbenchHelper marks as external and whose event start falls on the key's day, wrapping
     * each in an item. A null or empty map yields a single item built from startTime instead. In
     * both cases an item built from the int 7 is appended last, so the returned list is never
     * empty.
     */
    private static List<WorkBenchTypeItemVO> buildDayItems(long startTime,TreeMap<Long, ArrayList<WorkbenchDetailVo>> treeMap){
        List<WorkBenchTypeItemVO> typeList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(treeMap)) {
            TreeMap<Long, ArrayList<WorkbenchDetailVo>> temp = new TreeMap<>((k1, k2) -> (int) (k2 - k1));
            // The entries are copied, so the caller's map keeps its own order.
            temp.putAll(treeMap);
            for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : temp.entrySet()) {
                Long key = entry.getKey();
                ArrayList<WorkbenchDetailVo> values = entry.getValue();
                // A null or empty list for a day adds nothing.
                if (CollectionUtils.isNotEmpty(values)) {
                    for (WorkbenchDetailVo item : values) {
                        if (WorkbenchHelper.isFromExternalSource(item) && TimeUtils.isSameDay (item.getEventStartTime() ,key)) {
                            typeList.add(new WorkBenchTypeItemVO(item));
                        }
                    }
                }
            }
        }else {
            // With no data at all, the list still carries one item for the requested day.
            typeList.add(new WorkBenchTypeItemVO(startTime));
        }
        typeList.add(new WorkBenchTypeItemVO(7));
        return typeList;
    }

    /**
     * Unlike loadItems, this leaves selectedDay alone, so refresh keeps reloading the last day
     * shown. The range is passed to buildMonthItems end first, to match its parameter order.
     */
    public void loadMonthItems(long startVal, long endVal) {
        subscribe4(repository.getDailyDetailsByMonth(startVal, endVal).map(times -> buildMonthItems(endVal, startVal, times)),
                new ResultCallback<List<WorkBenchTypeItemVO>>() {
                    @Override
                    public void processData(List<WorkBenchTypeItemVO> vos) {
                        getView().showItems(vos);
                    }

                    @Override
                    public void processError(Throwable t) {
                        super.processError(t);
                        ErrorHandler.handle(t, (code, err) -> handleError(code, err));
                    }

                    private void handleError(Integer code, String err) {
                        getView().showError(err);
                    }
                });
    }

    /**
     * Starts by listing one timestamp per month: a Calendar set to startVal steps forward a month
     * at a time while it is before the start of endVal's month. For example, startVal on Jan 1 and
     * endVal in mid-April give Jan 1, Feb 1 and Mar 1. With no data, every month becomes an item,
     * newest first. Otherwise, month items are emitted as the loop meets event days, each followed
     * by that day's external entries. An item built from the int 4 always ends the list.
     */
    private static List<WorkBenchTypeItemVO> buildMonthItems(long endVal, long startVal, TreeMap<Long, ArrayList<WorkbenchDetailVo>> eventsMap) {
        List<WorkBenchTypeItemVO> eventList = new ArrayList<>();
        List<Long> monthList = new ArrayList<>();
        long monthEnd = TimeUtils.getMonthStart(endVal);
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(startVal);
        while (calendar.getTimeInMillis() < monthEnd) {
            monthList.add(calendar.getTimeInMillis());
            calendar.add(Calendar.MONTH, 1);
        }
        if (CollectionUtils.isNotEmpty(eventsMap)) {
            // Orders the copy through compareTimes, so later keys are visited first.
            TreeMap<Long, ArrayList<WorkbenchDetailVo>> temp = new TreeMap<>((k1, k2) -> compareTimes(k1, k2));
            temp.putAll(eventsMap);
            for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : temp.entrySet()) {
                // A day's month is found only if its month start equals a listed timestamp, which
                // holds when startVal is itself a month start. A result of -1 skips the month
                // step.
                int indexOf = monthList.indexOf(TimeUtils.getMonthStart(entry.getKey()));
                if (indexOf != -1) {
                    // Runs size minus one minus index times, each time adding the month at index
                    // and then removing it. The listed months from index up to, but not including,
                    // the last are therefore emitted in order. For [Jan, Feb, Mar], a March day
                    // makes no pass, while a January day adds Jan then Feb and leaves [Mar].
                    for (int i = monthList.size() - 1; i > indexOf; i--) {
                        eventList.add(new WorkBenchTypeItemVO(monthList.get(indexOf)));
                        monthList.remove(indexOf);
                    }
                }
                Long key = entry.getKey();
                ArrayList<WorkbenchDetailVo> values = entry.getValue();
                if (CollectionUtils.isNotEmpty(values)) {
                    for (WorkbenchDetailVo item : values) {
                        // Here an entry's getStartTime is matched against the key's day, whereas
                        // the day view matches getEventStartTime.
                        if (WorkbenchHelper.isFromExternalSource(item) && TimeUtils.isSameDay (item.getStartTime() ,key)) {
                            eventList.add(new WorkBenchTypeItemVO(item));
                        }
                    }
                }
            }
        }else  {
            for (Long time : monthList) {
                // Inserting at index 0 reverses the months, so [Jan, Feb, Mar] is emitted as Mar,
                // Feb, Jan.
                eventList.add(0, new WorkBenchTypeItemVO(time));
            }
        }
        eventList.add(new WorkBenchTypeItemVO(4));
        return eventList;
    }

    // Newest first; compares without narrowing the difference so far-apart keys keep their order
    private static int compareTimes(Long k1, Long k2) {
        return Long.compare(k2, k1);
    }

    /**
     * Turns selectedDay into a range with WorkbenchHelper.getDayRange, using the first element as
     * start and the second as end. It shows that start as the selected day, then reloads it, and a
     * successful load sets selectedDay to the same start.
     */
    public void refresh() {
        long[] time = WorkbenchHelper.getDayRange(selectedDay);
        getView().showSelectedDay(time[0]);
        loadItems(time[0], time[1]);
    }

}
