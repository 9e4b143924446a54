/*
 * Answers team-schedule queries for the workbench by combining stored data with the remote
 * TeamScheduleRepository singleton, to which most write and lookup calls are simply delegated.
 * List queries return TeamScheduleList objects whose per-day lists are normalised by
 * WorkbenchHelper and then sorted in place with one shared comparator. Where stored data is used,
 * it is concatenated before the server's result, so subscribers first get the local snapshot and
 * then a second emission from the server. Team lookups read the remote side's team map and current
 * team id on every call, with no caching here.
 */
package com.zendarel.repository;

import android.util.Pair;

import com.belrebex.component.AppContext;
import com.zendarel.datasource.TeamRemarkStore;
import com.zendarel.datasource.TeamScheduleRepository;
import com.zendarel.datasource.WorkbenchStore;
import com.zendarel.time.TimeUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.main.ScheduleOrder;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TeamScheduleRepositoryImpl implements TeamScheduleRepository {
    /**
     * One comparator instance is reused for every day list that any of the three sorting helpers
     * processes.
     */
    private Comparator<WorkbenchDetailVo> scheduleComparator = (lhs, rhs) -> compareDetails(lhs, rhs);

    public TeamScheduleRepositoryImpl() {}

    @Override
    public Maybe<ArrayList<MemberVo>> getTeamMembers(TeamMemberDetailVo detailVo) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().createTeam(detailVo);
    }

    @Override
    public Maybe<ConflictInfo> checkScheduleConflict(TeamScheduleVo vo, boolean forceAdd) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().addSchedule(vo, forceAdd);
    }

    @Override
    public Maybe<ConflictInfo> checkUpdateConflict(TeamScheduleVo vo, boolean forceUpdate) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().modifySchedule(vo, forceUpdate);
    }

    @Override
    public Map<Long, TeamMemberDetailVo> getTeamMap() {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().getTeamMap();
    }

    @Override
    public TeamMemberDetailVo getCurrentTeamScheduleId() {
        // Prefers the team whose id the remote side reports as current; if that id is 0 or less or
        // not in the map, it falls back to the first value in the map's iteration order, and
        // returns null for a null or empty map.
        Map<Long, TeamMemberDetailVo> map = getTeamMap();
        if (map != null) {
            long teamId = com.zendarel.remote2.TeamScheduleRepository.getInstance().getCurrentTeamScheduleId();
            if (teamId > 0 && map.containsKey(teamId)) {
                return map.get(teamId);
            }
            // fall back to the first known team
            List<TeamMemberDetailVo> values = new ArrayList<>(map.values());
            if (values.size() > 0) return values.get(0);
        }
        return null;
    }

    @Override
    public TeamMemberDetailVo getTeamById(long teamId) {
        Map<Long, TeamMemberDetailVo> map = getTeamMap();
        if (map != null) return map.get(teamId);
        return null;
    }

    @Override
    public Observable<TeamScheduleList> getTeamScheduleList(long teamScheduleId, long startTime, long endTime) {
        com.zendarel.remote2.TeamScheduleRepository remote = com.zendarel.remote2.TeamScheduleRepository.getInstance();
        // stored data first, then the server's
        return Observable.concat(
                loadLocalAndRemote(startTime, TimeUtils.getDayStart(endTime), 1, teamScheduleId),
                remote.getSchedules(teamScheduleId, startTime, endTime).compose(RxSchedulers.ioToMainTransformer()))
                .map(teamScheduleList -> sortSchedulesForMap(teamScheduleList));
    }

    private TeamScheduleList sortSchedulesForMap(TeamScheduleList teamScheduleList) throws Exception {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> map = teamScheduleList.getSchedules();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : map.entrySet()) {
            ArrayList<WorkbenchDetailVo> value = entry.getValue();
            WorkbenchHelper.normalizeTimeTypes(value);
            Collections.sort(value, scheduleComparator);
        }
        return teamScheduleList;
    }

    /**
     * The zip combiner receives the first emission of each store stream; buildScheduleList keeps
     * only the schedule map from the workbench pair and drops its Boolean map.
     */
    private Observable<TeamScheduleList> loadLocalAndRemote(long startTime, long endTime, int workbenchType, long orgUserScheduleId) {
        WorkbenchStore workbenchStore = AppContext.getInstance().getWorkbenchStore();
        TeamRemarkStore remarkStore = AppContext.getInstance().getTeamRemarkStore();
        // The second argument, workbench type 1 from the caller, selects what the store loads; the
        // end bound is cut back to its day start before loading.
        return Observable.zip(
                workbenchStore.loadTeamWorkbenchMap(
                        startTime,
                        TimeUtils.getDayStart(endTime),
                        workbenchType,
                        orgUserScheduleId),
                remarkStore.loadTeamRemarks(startTime, endTime, orgUserScheduleId),
                (pair, remarkMap) -> buildScheduleList(pair, remarkMap))
                .compose(RxSchedulers.ioToMainTransformer());
    }


    private static TeamScheduleList buildScheduleList(
            Pair<TreeMap<Long, ArrayList<WorkbenchDetailVo>>, TreeMap<Long, Boolean>> pair,
            List<TeamRemarkVo> remarks) throws Exception {
        return new TeamScheduleList(pair.first, remarks);
    }

    @Override
    public Observable<TeamScheduleList> getTeamScheduleListByDay(long teamScheduleId, long startTime, long endTime) {
        com.zendarel.remote2.TeamScheduleRepository remote = com.zendarel.remote2.TeamScheduleRepository.getInstance();
        return remote.getSchedules(teamScheduleId, startTime, endTime)
                .compose(RxSchedulers.ioToMainTransformer())
                .map(teamScheduleList -> sortSchedulesInRange(teamScheduleList));
    }

    /**
     * Each day's list is normalised first, since sortKeyOf reads the time type, then sorted in
     * place; the same object is returned.
     */
    private TeamScheduleList sortSchedulesInRange(TeamScheduleList teamScheduleList) throws Exception {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> map = teamScheduleList.getSchedules();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : map.entrySet()) {
            ArrayList<WorkbenchDetailVo> value = entry.getValue();
            WorkbenchHelper.normalizeTimeTypes(value);
            Collections.sort(value, scheduleComparator);
        }
        return teamScheduleList;
    }

    /**
     * Order: type 6 before everything else, then by sortKeyOf ascending, then for two type-7
     * entries by first order and, unless either is all-in, by second order, and finally by title.
     * If either title is null the two compare as equal.
     */
    private int compareDetails(WorkbenchDetailVo lhs, WorkbenchDetailVo rhs) {
        if (lhs.getWorkbenchType() == 6 && rhs.getWorkbenchType() != 6) return -1;
        if (rhs.getWorkbenchType() == 6 && lhs.getWorkbenchType() != 6) return 1;
        long key1 = sortKeyOf(lhs);
        long key2 = sortKeyOf(rhs);
        // The difference is reduced to its sign rather than cast, so large long gaps cannot be cut
        // down to a wrong int.
        if (key1 != key2) return (key1 - key2 < 0) ? -1 : 1;
        if (lhs.getWorkbenchType() == 7 && rhs.getWorkbenchType() == 7) {
            ScheduleOrder o1 = WorkbenchHelper.getScheduleOrder(lhs);
            ScheduleOrder o2 = WorkbenchHelper.getScheduleOrder(rhs);
            if (o1.getFirstOrder() != o2.getFirstOrder()) return o1.getFirstOrder() - o2.getFirstOrder();
            // When either side is all-in, the second order is skipped and the comparison falls
            // through to the titles.
            if (!o1.isAllIn() && !o2.isAllIn()) return o1.getSecondOrder() - o2.getSecondOrder();
        }
        if (lhs.getTitle() == null || rhs.getTitle() == null) return 0;
        return lhs.getTitle().compareTo(rhs.getTitle());
    }

    /**
     * Types 3 and 10, and type 7 with time type 0, use start time plus 1 ms. For other type-7
     * entries, time type 5 keys on the week start, time type 2 on WorkbenchHelper's noon time, and
     * the rest on day start minus 21,600,000 ms (6 h); e.g. starting at day start D, the last key
     * is D minus 21,600,000, ahead of a type-3 entry at D keyed D+1. Other types key on remind
     * time plus 1 ms.
     */
    private long sortKeyOf(WorkbenchDetailVo vo) {
        if (vo.getWorkbenchType() == 3 || vo.getWorkbenchType() == 10) return vo.getStartTime() + 1;
        if (vo.getWorkbenchType() == 7) {
            if (vo.getTimeType() == 0) return vo.getStartTime() + 1;
            if (vo.getTimeType() == 5) return TimeUtils.getWeekStart(vo.getStartTime());
            if (vo.getTimeType() == 2) return WorkbenchHelper.getNoonTime(vo.getStartTime());
            return TimeUtils.getDayStart(vo.getStartTime()) - 6 * 60 * 60 * 1000;
        }
        return vo.getRemindTime() + 1;
    }

    @Override
    public Observable<TeamScheduleList> searchTeamSchedules(long teamScheduleId, String userId, long startTime, long endTime) {
        com.zendarel.remote2.TeamScheduleRepository remote = com.zendarel.remote2.TeamScheduleRepository.getInstance();
        // Unlike the other list queries, this one sorts before the scheduler transformer rather
        // than after it.
        return remote.getSchedulesByUser(teamScheduleId, userId, startTime, endTime)
                .map(teamScheduleList -> sortSchedulesByKey(teamScheduleList))
                .compose(RxSchedulers.ioToMainTransformer());
    }

    private TeamScheduleList sortSchedulesByKey(TeamScheduleList teamScheduleList) throws Exception {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> map = teamScheduleList.getSchedules();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : map.entrySet()) {
            ArrayList<WorkbenchDetailVo> value = entry.getValue();
            WorkbenchHelper.normalizeTimeTypes(value);
            Collections.sort(value, scheduleComparator);
        }
        return teamScheduleList;
    }

    @Override
    public Observable<TeamScheduleVo> getTeamSchedule(long workbenchId) {
        // Emits the stored entity first, then the server's detail once the stored stream
        // completes.
        return Observable.concat(
                AppContext.getInstance().getTeamScheduleStore().loadScheduleEntity(workbenchId)
                        .compose(RxSchedulers.ioToMainTransformer()),
                com.zendarel.remote2.TeamScheduleRepository.getInstance().getScheduleDetail(workbenchId)
                        .compose(RxSchedulers.ioToMainTransformer()));
    }

    @Override
    public Completable saveTeamSchedule(TeamScheduleVo scheduleDetail) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance()
                .deleteSchedule(scheduleDetail.getScheduleId());
    }

    @Override
    public Completable deleteTeamSchedule(long workbenchId) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().deleteSchedule(workbenchId);
    }

    @Override
    public Completable saveTeamRemark(TeamRemarkVo remark) {
        // Remark add, modify and delete calls go straight to the remote side without touching
        // local stores.
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().addRemark(remark);
    }

    @Override
    public Completable updateTeamRemark(TeamRemarkVo remark) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().modifyRemark(remark);
    }

    @Override
    public Completable deleteTeamRemark(long remarkId, long orgId) {
        return com.zendarel.remote2.TeamScheduleRepository.getInstance().deleteRemark(remarkId, orgId);
    }
}
