/*
 * Wraps WorkBenchClient calls in RxJava Observables that run on subscription. Each fetch converts
 * the client's detail records into WorkbenchDetailVo lists keyed by day and emits one result, or
 * an AceException carrying the nonzero return code. Recurring details come back separately, and
 * attachRemindTimes expands them into one copy per occurrence in the range.
 * fetchSchedulesAndHolidays also gathers holiday flags and, unless recurrences are skipped,
 * replaces the stored entries for the range in WorkbenchStore. The NetworkChecker connectivity
 * check gates every fetch except clearAllWorkbench.
 */
package com.zendarel.remote2;

import android.text.TextUtils;
import android.util.Pair;

import com.belrebex.component.AppContext;
import com.zendarel.datasource.WorkbenchStore;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.remindstruct.ContentDetail;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.workbench.WorkBenchClient;
import com.belrebex.qoffice.biz.schedule.ScheduleUtils;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class WorkbenchRepository extends NetworkChecker {
    private static WorkbenchRepository instance;
    /**
     * Used only to sort each day's list in doFetchWorkbenchByType.
     */
    private Comparator<WorkbenchDetailVo> workbenchComparator = WorkbenchHelper.getDefaultComparator();

    private WorkbenchRepository() {
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static WorkbenchRepository getInstance() {
        if (instance == null) {
            instance = new WorkbenchRepository();
        }
        return instance;
    }

    public Observable<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>> fetchSchedulesAndHolidays(long startTime, long endTime, boolean skipRecurrences) {
        // Observable.create defers the work until subscription, on whatever thread subscribes.
        return Observable.create(emitter -> doFetchSchedulesAndHolidays(startTime, endTime, skipRecurrences, emitter));
    }

    /**
     * This month's schedules and holidays from the server (RepoProvider.getScheduleManager().refresh at the main
     * screen's start), on a background thread; without skipRecurrences they replace the month in the store. A failed
     * fetch leaves the store as it is.
     */
    public void refresh(boolean skipRecurrences) {
        long now = System.currentTimeMillis();
        // The emitted pair is discarded and the empty error handler absorbs failures so they are
        // not raised as unhandled. Any lasting effect comes from the store write in
        // doFetchSchedulesAndHolidays.
        fetchSchedulesAndHolidays(TimeUtils.getMonthStart(now), TimeUtils.getRangeEnd(now), skipRecurrences)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> { }, error -> { });
    }

    private void doFetchSchedulesAndHolidays(long startTime, long endTime, boolean skipRecurrences, ObservableEmitter emitter) throws Exception {
        // When the connectivity check fails, this method emits nothing further itself.
        if (isThereInternetConnection(emitter)) {
            // The client receives one key per day and fills detailMap, recurringDetails and
            // contentDetails as output arguments. A return of 0 means success.
            TreeMap<Long, Integer> dateMap = buildDateMap(startTime, endTime);
            TreeMap<Long, ArrayList<WorkBenchDetail>> detailMap = new TreeMap<>();
            ArrayList<WorkBenchDetail> recurringDetails = new ArrayList<>();
            ArrayList<ContentDetail> contentDetails = new ArrayList<>();
            // allVos collects every converted entry, recurring copies included, for the store
            // write below.
            ArrayList allVos = new ArrayList();
            int newGetWorkBenchList = WorkBenchClient.get().newGetWorkBenchList(dateMap, true, detailMap, recurringDetails, contentDetails);
            if (newGetWorkBenchList == 0) {
                // Unsupported details are removed before conversion, so they reach neither the
                // emitted map nor the store.
                WorkbenchHelper.removeUnsupportedDetails(detailMap);
                TreeMap holidayMap = new TreeMap();
                TreeMap dayVoMap = new TreeMap();
                for (Map.Entry entry : detailMap.entrySet()) {
                    List aceToVos = WorkbenchMapper.INSTANCE.aceToVos((List) entry.getValue());
                    dayVoMap.put(entry.getKey(), aceToVos);
                    allVos.addAll(aceToVos);
                }
                for (ContentDetail contentDetail : contentDetails) {
                    // A nonzero holiday work type records a flag under the detail's remind time:
                    // true for type 1, false for any other nonzero value.
                    if (contentDetail.getHolidayWorkType() != 0) {
                        Long remindTime = Long.valueOf(contentDetail.getRemindTime());
                        boolean holidayFlag = false;
                        if (contentDetail.getHolidayWorkType() == 1) {
                            holidayFlag = true;
                        }
                        holidayMap.put(remindTime, Boolean.valueOf(holidayFlag));
                    }
                    // Only titled content details become entries, and they are keyed by their raw
                    // remind time, not by TimeUtils.getDayStart as the recurring copies are.
                    if (!TextUtils.isEmpty(contentDetail.getTitle())) {
                        WorkbenchDetailVo scheduleToVo = WorkbenchMapper.INSTANCE.scheduleToVo(contentDetail);
                        // Each one goes to index 0, so details A then B with the same time end up
                        // as B, A ahead of that day's other entries. The cast requires the
                        // existing list to be an ArrayList.
                        if (dayVoMap.containsKey(Long.valueOf(contentDetail.getRemindTime()))) {
                            ((ArrayList) dayVoMap.get(Long.valueOf(contentDetail.getRemindTime()))).add(0, scheduleToVo);
                        } else {
                            ArrayList dayList = new ArrayList();
                            dayList.add(scheduleToVo);
                            dayVoMap.put(Long.valueOf(contentDetail.getRemindTime()), dayList);
                        }
                        allVos.add(scheduleToVo);
                    }
                }
                // The store write below shares this condition, so a result without recurring
                // copies never replaces stored entries.
                if (!skipRecurrences) {
                    attachRemindTimes(recurringDetails, startTime, endTime, dayVoMap, allVos);
                }
                // Data and completion reach the subscriber before the store is touched.
                emitter.onNext(new Pair(dayVoMap, holidayMap));
                emitter.onComplete();
                if (!skipRecurrences) {
                    WorkbenchStore store = AppContext.getInstance().getWorkbenchStore();
                    // Deleting from startTime through the end of endTime's day before saving makes
                    // the saved list replace that span instead of adding to it.
                    store.deleteWorkbenchEntities(startTime, TimeUtils.getDayEnd(endTime), 0);
                    store.saveWorkbenchList(WorkbenchMapper.INSTANCE.voToDbs(allVos), 0);
                }
                return;
            }
            // Any nonzero return code becomes the error, and nothing is stored.
            emitter.onError(new AceException(newGetWorkBenchList));
        }
    }

    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> fetchWorkbenchByType(long startTime, long endTime, int type) {
        return Observable.create(emitter -> doFetchWorkbenchByType(type, startTime, endTime, emitter));
    }

    private void doFetchWorkbenchByType(int type, long startTime, long endTime, ObservableEmitter emitter) throws Exception {
        // Same flow as doFetchSchedulesAndHolidays for a single type, except that there are no
        // holidays, recurrences are always expanded, each day is sorted and nothing is stored.
        if (isThereInternetConnection(emitter)) {
            TreeMap<Long, ArrayList<WorkBenchDetail>> detailMap = new TreeMap<>();
            ArrayList<WorkBenchDetail> recurringDetails = new ArrayList<>();
            ArrayList<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(type));
            ArrayList allVos = new ArrayList();
            int workBenchListByType = WorkBenchClient.get().getWorkBenchListByType(startTime, endTime, typeList, detailMap, recurringDetails);
            if (workBenchListByType == 0) {
                WorkbenchHelper.removeUnsupportedDetails(detailMap);
                TreeMap dayVoMap = new TreeMap();
                for (Map.Entry entry : detailMap.entrySet()) {
                    List aceToVos = WorkbenchMapper.INSTANCE.aceToVos((List) entry.getValue());
                    dayVoMap.put(entry.getKey(), aceToVos);
                    allVos.addAll(aceToVos);
                }
                attachRemindTimes(recurringDetails, startTime, endTime, dayVoMap, allVos);
                // Sorting after expansion puts the recurring copies in order with the day's other
                // entries, and it needs every day list to be mutable.
                for (Map.Entry value : (Set<Map.Entry>) dayVoMap.entrySet()) {
                    Collections.sort((List) value.getValue(), workbenchComparator);
                }
                emitter.onNext(dayVoMap);
                emitter.onComplete();
                return;
            }
            emitter.onError(new AceException(workBenchListByType));
        }
    }

    public Observable<TreeMap<Long, UserRosterInfo>> fetchUserRoster(long orgId, long startTime, long endTime) {
        return Observable.create(emitter -> doFetchUserRoster(orgId, startTime, endTime, emitter));
    }

    private void doFetchUserRoster(long orgId, long startTime, long endTime, ObservableEmitter<? super TreeMap<Long, UserRosterInfo>> emitter) throws Exception {
        if (isThereInternetConnection(emitter)) {
            TreeMap<Long, UserRosterInfo> rosterMap = new TreeMap<>();
            // The client fills rosterMap, and a nonzero code becomes an AceException.
            int userRosterByTime = WorkBenchClient.get().getUserRosterByTime(orgId, startTime, endTime, rosterMap);
            if (userRosterByTime == 0) {
                emitter.onNext(rosterMap);
                emitter.onComplete();
                return;
            }
            emitter.onError(new AceException(userRosterByTime));
        }
    }

    // Expands each detail into one copy per remind time in range, grouped by day.
    private void attachRemindTimes(ArrayList<WorkBenchDetail> details, long startTime, long endTime, TreeMap<Long, ArrayList<WorkbenchDetailVo>> dayVoMap, ArrayList<WorkbenchDetailVo> allVos) {
        // One base entry per detail carries the detail's read, cancel and update statuses, and
        // every copy is cloned from it.
        for (WorkBenchDetail workBenchDetail : details) {
            WorkbenchDetailVo scheduleToVo = WorkbenchMapper.INSTANCE.scheduleToVo(workBenchDetail.getContentDetail());
            scheduleToVo.setReadStatus(workBenchDetail.getReadStatus());
            scheduleToVo.setCancelStatus(workBenchDetail.getCancelStatus());
            scheduleToVo.setUpdateStatus(workBenchDetail.getUpdateStatus());
            // Times are taken from startTime through the end of endTime's day, and a null result
            // adds nothing for that detail.
            List<Long> remindTimes = ScheduleUtils.getRemindTimesInRange(startTime, TimeUtils.getDayEnd(endTime), workBenchDetail.getContentDetail());
            if (remindTimes != null) {
                for (Long remindTime : remindTimes) {
                    long time = remindTime.longValue();
                    // Cloning gives each occurrence its own remind time, whereas reusing one
                    // object would leave every copy holding the last time set. A detail recurring
                    // on three days in range yields three clones, each added to allVos and to its
                    // day's list.
                    WorkbenchDetailVo clone = scheduleToVo.clone();
                    clone.setRemindTime(time);
                    allVos.add(clone);
                    // Copies are grouped under the start of their own day, and the day's list is
                    // created when absent.
                    long dayStart = TimeUtils.getDayStart(time);
                    if (dayVoMap.containsKey(Long.valueOf(dayStart))) {
                        ((ArrayList) dayVoMap.get(Long.valueOf(dayStart))).add(clone);
                    } else {
                        ArrayList dayList = new ArrayList();
                        dayList.add(clone);
                        dayVoMap.put(Long.valueOf(dayStart), dayList);
                    }
                }
            }
        }
    }

    /**
     * Builds one key per day, each with value 0, from startTime's day start through endTime's day
     * start inclusive, stepping with field 5 (DATE). Start 30 January 15:00 and end 2 February
     * 09:00 give four keys, and an endTime day before the startTime day gives an empty map.
     */
    private TreeMap<Long, Integer> buildDateMap(long startTime, long endTime) {
        TreeMap<Long, Integer> dateMap = new TreeMap<>();
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(TimeUtils.getDayStart(startTime));
        long endDay = TimeUtils.getDayStart(endTime);
        while (calendar.getTimeInMillis() <= endDay) {
            dateMap.put(Long.valueOf(calendar.getTimeInMillis()), Integer.valueOf(0));
            calendar.add(5, 1);
        }
        return dateMap;
    }

    public Observable<Integer> clearAllWorkbench() {
        return Observable.create(emitter -> doClearAllWorkbench(emitter));
    }

    /**
     * There is no connectivity check here, and the client's return code is emitted as a value
     * rather than turned into an AceException, so subscribers must inspect it.
     */
    private static void doClearAllWorkbench(ObservableEmitter<? super Integer> emitter) throws Exception {
        emitter.onNext(Integer.valueOf(WorkBenchClient.get().clearAllWorkBench()));
        emitter.onComplete();
    }
}
