/*
 * Loads workbench schedule items for a time range, optionally merges system calendar entries into
 * the same day map, sorts each day's list off the main thread and hands the result to
 * WorkbenchReminderView. Data flows from the repository pair through mergeSchedules, which mutates
 * the day map in place, then loadAndSortSchedules, then showSchedules, so the view receives the
 * very map the repository produced. Team schedule queries skip merging and sorting and go straight
 * to the view with their remarks. Each delete or cancel action calls one repository, shows loading
 * first, then either hides it and signals onDataChanged or hides it and shows an error.
 */
package com.zendarel.remind;

import android.util.Pair;

import com.annimon.stream.function.Consumer;
import com.zendarel.chat.ErrorHandler;
import com.zendarel.datasource.CalendarRepository;
import com.zendarel.datasource.MeetingRepository;
import com.zendarel.datasource.MemoRepository;
import com.zendarel.datasource.SystemCalendarRepository;
import com.zendarel.datasource.TeamRemindRepository;
import com.zendarel.datasource.TeamScheduleRepository;
import com.zendarel.datasource.WorkbenchScheduleRepository;
import com.zendarel.repo.RepoProvider;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.R;
import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.utils.TimeFormatUtils;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

public class WorkbenchReminderPresenter extends BasePresenter<WorkbenchReminderView> {

    /**
     * Supplies the daily detail and mark pairs for both the cached read and the refresh, the
     * roster map, and saving single items.
     */
    private WorkbenchScheduleRepository workbenchRepo;
    /**
     * Backs the three team schedule queries and deleteSystemCalendar.
     */
    private TeamScheduleRepository teamScheduleRepo;
    /**
     * Used by deleteItem and removeRemind, which differ only in the second argument to
     * clearTeamRemindRange.
     */
    private TeamRemindRepository remindRepo;

    /**
     * Used only by deleteTeamItem.
     */
    private MemoRepository calendarRepo;
    /**
     * Used only by deleteTask.
     */
    private MeetingRepository taskRepo;
    /**
     * Used only by cancelRemind.
     */
    private CalendarRepository cancelRepo;

    /**
     * Created on the first sort and reused for every later one; sortGroups runs on the io
     * scheduler, so this field is first written off the main thread.
     */
    private Comparator<WorkbenchDetailVo> sortComparator;

    /**
     * Every repository is fetched from the RepoProvider singleton once, so the presenter keeps the
     * instances it got at construction.
     */
    public WorkbenchReminderPresenter(){
        workbenchRepo = RepoProvider.getInstance().getWorkbenchRepo();
        teamScheduleRepo = RepoProvider.getInstance().getMeetingRepo();
        remindRepo = RepoProvider.getInstance().getEventRepo();

        calendarRepo = RepoProvider.getInstance().getScheduleRepo();
        taskRepo = RepoProvider.getInstance().getCalendarRepo();
        cancelRepo = RepoProvider.getInstance().getAdapterRepo();

    }

    /**
     * Final stage of both schedule loads: sorts the day map in place on the io scheduler, then on
     * the main thread passes that same map and the untouched flags to the view with null remarks.
     * If sorting throws, nothing is shown.
     */
    private void loadAndSortSchedules(TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, TreeMap<Long, Boolean> flags) {
        disposables.add(Completable.create(emitter -> sortGroups(schedules, emitter))
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                        // The view may have detached while sorting ran in the background.
                        if (getView() != null) {
                            getView().showSchedules(schedules, flags, null);
                        }
                    }
                }));
    }

    /**
     * Each day's list is normalized first and then sorted in place with the cached comparator; the
     * TreeMap keeps its days in ascending key order.
     */
    private void sortGroups(TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, CompletableEmitter emitter) throws Exception {
        if (sortComparator == null) {
            sortComparator = WorkbenchHelper.getScheduleComparator();
        }
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : schedules.entrySet()) {
            WorkbenchHelper.normalizeTimeTypes(entry.getValue());
            Collections.sort(entry.getValue(), sortComparator);
        }
        // Completion is signalled only after every day list is sorted; an exception from the
        // helper instead ends the Completable with an error, because Completable.create routes a
        // throwing subscriber to onError.
        emitter.onComplete();
    }

    /**
     * Reads the stored daily details and marks, merges system calendar entries into the day map,
     * then sorts and shows it; read errors reach the view through showError.
     */
    public void loadSchedules(long startTime, long endTime) {
        // The pair holds a day-keyed item map and a day-keyed flag map; only the first is merged
        // and sorted, the second goes to the view as is.
        loadWithCallback(startTime, endTime, p -> {
            mergeSchedules(startTime, endTime, p.first, () -> {
                loadAndSortSchedules(p.first, p.second);
            });
        }, WorkbenchReminderPresenter::ignoreLoadError);
    }

    /**
     * Passes the roster map for the range straight to the view on the main thread, with no merge
     * or sort step.
     */
    public void loadRoster(long fromTime, long toTime) {
        disposables.add(workbenchRepo.getUserRosterMap(fromTime, toTime)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<TreeMap<Long, UserRosterInfo>>() {
                    @Override
                    public void onNext(TreeMap<Long, UserRosterInfo> result) {
                        getView().showRoster(result);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }));
    }

    /**
     * No scheduler transformer is applied here, so the callback runs on whatever thread the
     * repository emits on. On failure the error is reported to the view first, then cleanup runs.
     */
    private void loadWithCallback(long from, long to, Consumer<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>> callback, Runnable cleanup) {
        disposables.add(workbenchRepo.getDailyDetailsAndMarks(from, to)
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>>() {
                    @Override
                    public void onNext(Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>> result) {
                        if (callback != null) {
                            callback.accept(result);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        // ErrorHandler supplies the code and message; reportError forwards only
                        // the message, and only while a view is attached.
                        ErrorHandler.handleError(t, this::reportError);
                        if (cleanup != null) {
                            cleanup.run();
                        }
                    }

                    private void reportError(Integer code, String message) {
                        if (getView() != null) {
                            getView().showError(message);
                        }
                    }
                }));
    }

    /**
     * Adds system calendar entries to the given day map in place, keyed by the day start of each
     * entry's start time, then runs the callback.
     */
    private void mergeSchedules(long startTime, long endTime, TreeMap<Long, ArrayList<WorkbenchDetailVo>> schedules, Runnable callback) {
        // Widens the query end to the end of endTime's day: an endTime of 14:00 becomes that day's
        // end, so an entry at 20:00 the same day is still returned.
        long calendarEnd = TimeUtils.getDayEnd(endTime);
        disposables.add(SystemCalendarRepository.getInstance().getWorkbenchDetails(startTime, calendarEnd).
                subscribeWith(new io.reactivex.observers.DisposableObserver<List<WorkbenchDetailVo>>() {
                    @Override
                    public void onNext(List<WorkbenchDetailVo> list) {
                        if (!list.isEmpty()) {
                            for (WorkbenchDetailVo vo : list) {
                                // An entry starting at 10:30 lands under the key for that day's
                                // start, beside the workbench items of the same day; a day with no
                                // list yet gets a new one-item list.
                                long date = TimeUtils.getDayStart(vo.getStartTime());
                                if (schedules.get(date) != null) {
                                    schedules.get(date).add(vo);
                                } else {
                                    ArrayList<WorkbenchDetailVo> childList = new ArrayList<>();
                                    childList.add(vo);
                                    schedules.put(date, childList);
                                }
                            }
                        }
                        // Runs after every emitted list, so the sort-and-show step follows each
                        // emission.
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // On failure the callback still runs, so the workbench items are sorted and
                    // shown without system calendar entries.
                    @Override
                    public void onError(Throwable t) {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }));
    }

    /**
     * Refresh variant that asks the repository to refresh rather than read; shouldMerge decides
     * whether system calendar entries are added before sorting, and with false only repository
     * items are shown.
     */
    public void loadSchedulesMaybeMerge(long from, long to, boolean shouldMerge) {
        loadOnly(from, to, p -> {
            if (shouldMerge) {
                mergeSchedules(from, to, p.first, () -> loadAndSortSchedules(p.first, p.second));
            } else {
                loadAndSortSchedules(p.first, p.second);
            }
        }, WorkbenchReminderPresenter::ignoreRefreshError);
    }

    /**
     * Same structure as loadWithCallback but backed by refreshDailyDetailsAndMarks; errors are
     * reported first, then cleanup runs.
     */
    private void loadOnly(long from, long to, Consumer<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>> callback, Runnable cleanup) {
        disposables.add(workbenchRepo.refreshDailyDetailsAndMarks(from, to)
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>>>() {
                    @Override
                    public void onNext(Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>> result) {
                        if (callback != null) {
                            callback.accept(result);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, this::reportError);
                        if (cleanup != null) {
                            cleanup.run();
                        }
                    }

                    private void reportError(Integer code, String message) {
                        if (getView() != null) {
                            getView().showError(message);
                        }
                    }
                }));
    }

    /**
     * All three team queries share one observer shape; each call builds a new observer, since an
     * RxJava DisposableObserver can be subscribed only once.
     */
    public void loadTeamSchedule(long teamId, long startTime, long endTime) {
        disposables.add(teamScheduleRepo.getTeamScheduleList(teamId, startTime, endTime)
                .subscribeWith(teamScheduleObserver()));
    }

    public void loadTeamScheduleOther(long teamId, long startTime, long endTime) {
        disposables.add(teamScheduleRepo.getTeamScheduleListByDay(teamId, startTime, endTime)
                .subscribeWith(teamScheduleObserver()));
    }

    public void loadTeamScheduleByName(long teamId, String name, long startTime, long endTime) {
        disposables.add(teamScheduleRepo.searchTeamSchedules(teamId, name, startTime, endTime)
                .subscribeWith(teamScheduleObserver()));
    }

    /**
     * Shows the team schedule map with null flags and the list's remarks; unlike the daily loads,
     * no merge or sort step runs.
     */
    private io.reactivex.observers.DisposableObserver<TeamScheduleList> teamScheduleObserver() {
        return new io.reactivex.observers.DisposableObserver<TeamScheduleList>() {
            @Override
            public void onNext(TeamScheduleList list) {
                if (getView() != null) {
                    getView().showSchedules(list.getSchedules(), null, list.getRemarks());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable t) {
                ErrorHandler.handleError(t, this::reportError);

            }

            private void reportError(Integer code, String message) {
                if (getView() != null) {
                    getView().showError(message);
                }
            }
        };
    }

    /**
     * Saves one item and subscribes without handlers, so the view gets no result or error
     * callback.
     */
    public void syncWorkbenchItem(WorkbenchDetailVo vo) {
        disposables.add(workbenchRepo.saveWorkbenchDetail(vo).compose(RxSchedulers.completableIoToMain())
                .subscribe());
    }

    /**
     * 按工作台条目类型，直接回调处理或给出提示
     */
    public void handleRemind(WorkbenchDetailVo vo) {
        // Types 1, 2, 5, 7, 10 and 11 always go straight to onRemindAction with the item's type,
        // bid and remind time; types 4 and 999 always get a tip instead; a type with no case does
        // nothing, as there is no default branch.
        switch (vo.getWorkbenchType()) {
            case 5:
            case 2:
            case 1:
                getView().onRemindAction(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
                break;

            case 10:
            case 11:
                getView().onRemindAction(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
                break;

            case 3:
                // Type 3 shows a tip only when cancel status is not 1, the current user created
                // the item, the start time is not before server time and approve status is none of
                // 2, 3 or -2; every other combination is forwarded.
                if (vo.getCancelStatus() != 1 && WorkbenchHelper.isCreatedByCurrentUser(vo)) {
                    if (!TimeFormatUtils.isBeforeServerTime(vo.getStartTime()) && vo.getApproveStatus() != 2 && vo.getApproveStatus() != 3 && vo.getApproveStatus() != -2) {
                        // Example: an own, uncancelled item starting tomorrow with approve status
                        // 0 gets the second tip, status 1 gets the first tip, status 2 skips the
                        // tip and is forwarded.
                        if (vo.getApproveStatus() == 0) {
                            getView().showTip(AppContext.getContext().getString(R.string.delete_team_remind_tips_2));
                        } else {
                            getView().showTip(AppContext.getContext().getString(R.string.delete_team_remind_tips));
                        }
                        // Leaves the switch so the item is not forwarded after the tip.
                        break;
                    }
                    getView().onRemindAction(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
                    break;
                } else {
                    getView().onRemindAction(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
                }
                break;

            case 7:
                getView().onRemindAction(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
                break;

            case 4:
                getView().showTip(AppContext.getContext().getString(R.string.delete_task_remind_tips));
                break;

            case 999:
                getView().showTip(AppContext.getContext().getString(R.string.delete_system_calendar_tips));
                break;

            case 8:
                // Type 8 tests the remind time instead of the start time and has no approve status
                // check; own, uncancelled items whose remind time has not passed get a tip.
                if (vo.getCancelStatus() != 1 && WorkbenchHelper.isCreatedByCurrentUser(vo) && !TimeFormatUtils.isBeforeServerTime(vo.getRemindTime())) {
                    getView().showTip(AppContext.getContext().getString(R.string.delete_team_remind_tips));
                    break;
                } else {
                    getView().onRemindAction(vo.getWorkbenchType(), vo.getBid(), vo.getRemindTime());
                }
                break;
        }
    }

    public void ignoreTime(long remindId) {
    }

    /**
     * Clears a team remind with 0 as the second argument where removeRemind passes a date. Loading
     * is shown before the call and hidden in the success handler or the error reporter; success
     * asks the view to reload through onDataChanged.
     */
    public void deleteItem(long remindId) {
        getView().showLoading();
        disposables.add(remindRepo.clearTeamRemindRange(remindId, 0)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDataChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, this::reportError);
                    }

                    private void reportError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }
                }));
    }

    /**
     * Deletes through the memo repository by group and remind id, with the same loading and reload
     * handling as deleteItem.
     */
    public void deleteTeamItem(long groupId, long remindId) {
        getView().showLoading();
        disposables.add(calendarRepo.deleteMemos(groupId, remindId).compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDataChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, this::reportError);
                    }

                    private void reportError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }
                }));
    }

    /**
     * Same flow as deleteItem, but passes the given date to clearTeamRemindRange.
     */
    public void removeRemind(long remindId, long date) {
        getView().showLoading();
        disposables.add(remindRepo.clearTeamRemindRange(remindId, date)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDataChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, this::reportError);

                    }

                    private void reportError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }
                }));
    }

    /**
     * Removes the calendar entry for the id, with the same loading and reload handling as the
     * other deletes.
     */
    public void cancelRemind(long remindId) {
        getView().showLoading();
        disposables.add(cancelRepo.removeCalendar(remindId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDataChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, this::reportError);

                    }

                    private void reportError(Integer code, String message) {
                        // Code -110 shows a fixed prompt string in place of the server message;
                        // any other code shows the server message.
                        if (code == -110) {
                            getView().hideLoading();
                            getView().showError("请取消后删除");
                        } else {
                            getView().hideLoading();
                            getView().showError(message);
                        }
                    }
                }));
    }

    /**
     * Cancels the meeting through taskRepo; success and error handling match the other deletes.
     */
    public void deleteTask(long meetingId) {
        getView().showLoading();
        disposables.add(taskRepo.cancelMeeting(meetingId)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDataChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleError(t, this::reportError);

                    }

                    private void reportError(Integer code, String message) {
                        getView().hideLoading();
                        getView().showError(message);
                    }
                }));
    }

    /**
     * Deletes a team schedule by id; errors go through handleTeamError so code 1003 gets its own
     * branch.
     */
    public void deleteSystemCalendar(long id) {
        getView().showLoading();
        disposables.add(teamScheduleRepo.deleteTeamSchedule(id)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDataChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorHandler.handleTeamError(t, (code, message) -> reportDeleteError(id, code, message));

                    }

                    private void reportDeleteError(long id, Integer code, String message) {
                        getView().hideLoading();
                        // Code 1003 removes the local schedule entity with the same id from the
                        // team schedule store, then shows the no-schedule message instead of the
                        // server one; onDataChanged is not called on this path.
                        if (code == 1003) {
                            String noJurisdiction = AppContext.getContext().getResources().getString(com.belrebex.haxc.R.string.teamschedule_no_schedule);
                            // 这里需要处理一下把这条日程删除了
                            AppContext.getInstance().getTeamScheduleStore().deleteScheduleEntity(id);
                            getView().showError(noJurisdiction);
                        } else {
                            getView().showError(message);
                        }
                    }
                }));
    }

    /**
     * Cleanup passed to the refresh path; it runs after the error has been reported and does
     * nothing further.
     */
    private static void ignoreRefreshError() {
    }

    /**
     * Cleanup passed to the cached load path; it likewise does nothing beyond the already reported
     * error.
     */
    private static void ignoreLoadError() {
    }

}
