/*
 * Keeps team schedules, team remarks and team membership in step between the server and local
 * storage, exposing each server call as a deferred RxJava Maybe, Observable or Completable whose
 * lambda runs a private worker on subscription. Workers call TeamScheduleClient synchronously,
 * convert between view, protocol and database objects through WorkbenchMapper, and write to the
 * local schedule, workbench and remark stores only after the server returns 0. Team membership is
 * cached as one JSON map in preferences under team_list_MAP, written by saveTeam and read back by
 * getTeamMap and getTeamById. The Maybe-based calls use onSuccess to report a partial outcome,
 * such as failed members or a schedule conflict, and plain completion for a clean success.
 */
package com.zendarel.remote2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.datasource.TeamRemarkStore;
import com.zendarel.datasource.WorkbenchStore;
import com.zendarel.time.TimeUtils;
import com.zendarel.utils.JsonUtils;
import com.belrebex.component.AppContext;
import com.zendarel.holder.LongHolder;
import com.zendarel.account.AccountManager2;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.db.entity.TeamScheduleEntity;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.protocol.remindstruct.TeamScheduleUser;
import com.belrebex.protocol.remindstruct.WorkBenchDetail;
import com.belrebex.protocol.teamschedule.TeamRemarkDetail;
import com.belrebex.protocol.teamschedule.TeamScheduleClient;
import com.belrebex.protocol.teamschedule.TeamScheduleInfo;
import com.belrebex.qoffice.biz.workbench.WorkbenchHelper;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.ApiConfig;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @Description: 团队日程
 */
public class TeamScheduleRepository  extends NetworkChecker {
    /**
     * Shared instance built on the first getInstance call; all cached data lives in preferences
     * and local stores, not in fields of this object.
     */
    private static TeamScheduleRepository instance;

    private TeamScheduleRepository() {
    }

    public static TeamScheduleRepository getInstance() {
        if (instance == null) {
            instance = new TeamScheduleRepository();
        }
        return instance;
    }

    public Maybe<ArrayList<MemberVo>> createTeam(TeamMemberDetailVo createTeamVo) {
        return Maybe.create((MaybeEmitter<ArrayList<MemberVo>> e) -> doCreateTeam(createTeamVo, e));
    }
    private void doCreateTeam(TeamMemberDetailVo createTeamVo, MaybeEmitter<ArrayList<MemberVo>> e) throws Exception {
        // Uses the no-argument check and emits NetworkConnectionException itself, so an offline
        // subscriber always gets onError from this worker.
        if (!isThereInternetConnection()) {
            e.onError(new NetworkConnectionException());
            return;
        }
        long currentOrgId = AccountManager2.getInstance().getCurrentOrgId();
        LongHolder teamId = new LongHolder();
        ArrayList<TeamScheduleUser> failTeamScheduleUsers = new ArrayList<>();
        int ret = TeamScheduleClient.get().createTeam(WorkbenchMapper.INSTANCE.toTeamDataDetail(createTeamVo),
                currentOrgId, ApiConfig.APP_TYPE, teamId, failTeamScheduleUsers);
        // Failed members are tested before ret: if the server names any, e.g. two members, those
        // two come back as MemberVos through onSuccess whatever ret is, and nothing is cached
        // locally.
        if (failTeamScheduleUsers.size() > 0) {
            ArrayList<MemberVo> failUsers = WorkbenchMapper.INSTANCE.toMemberVos(failTeamScheduleUsers);
            e.onSuccess(failUsers);
        } else {
            if (ret == 0) {
                createTeamVo.setTeamId(teamId.getValue());
                // Adds the creator to the member list when missing, so the cached team always
                // includes its creator; contains relies on MemberVo equality to keep out a second
                // copy.
                if (!createTeamVo.getMembers().contains(createTeamVo.getCreator())) {
                    createTeamVo.getMembers().add(createTeamVo.getCreator());
                }
                // Runs after setTeamId, since saveTeam keys the cached entry by getTeamId.
                saveTeam(createTeamVo);
                e.onComplete();
            } else {
                e.onError(new AceException(ret));
            }
        }
    }



    /**
     * Completes empty on a clean add, emits the ConflictInfo filled by the server on return code
     * 1009, and errors on any other code.
     */
    public Maybe<ConflictInfo> addSchedule(TeamScheduleVo scheduleVo,boolean isPush ) {
        return Maybe.create((MaybeEmitter<ConflictInfo> e) -> doAddSchedule(scheduleVo,isPush,e));
    }

    private void doAddSchedule(TeamScheduleVo scheduleVo,boolean isPush, MaybeEmitter<ConflictInfo> e) throws Exception {
        if (!isThereInternetConnection()) {
            e.onError(new NetworkConnectionException());
            return;
        }
        LongHolder scheduleId = new LongHolder();
        long currentOrgId = AccountManager2.getInstance().getCurrentOrgId();
        ConflictInfo conflictInfo = new ConflictInfo();
        int ret = TeamScheduleClient.get().addTeamSchedule(WorkbenchMapper.INSTANCE.toTeamScheduleDetail(scheduleVo),isPush,
                currentOrgId, ApiConfig.APP_TYPE, scheduleId, conflictInfo);
        if (ret == 0) {
            // The id must be set before mapping to the database entity so the stored row carries
            // the server id; on 1009 nothing is stored.
            scheduleVo.setScheduleId(scheduleId.getValue());
            //保存数据
            AppContext.getInstance().getTeamScheduleStore().insertScheduleEntity(WorkbenchMapper.INSTANCE.scheduleVo2Db(scheduleVo));
            e.onComplete();
        } else if (ret == 1009) {
            e.onSuccess(conflictInfo);
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Maybe<ConflictInfo> modifySchedule(TeamScheduleVo scheduleVo, boolean isPush) {
        return Maybe.create((MaybeEmitter<ConflictInfo> e) -> doModifySchedule( scheduleVo,isPush,e));
    }
    private void doModifySchedule(TeamScheduleVo scheduleVo, boolean isPush, MaybeEmitter<ConflictInfo> e) throws Exception {
        if (!isThereInternetConnection()) {
            e.onError(new NetworkConnectionException());
            return;
        }
        ConflictInfo conflictInfo = new ConflictInfo();
        // Describes the current user by name and user id from AccountManager2; it is sent
        // alongside the schedule to modTeamSchedule.
        MemberVo curMember = new MemberVo();
        curMember.setName(AccountManager2.getInstance().getUserName());
        curMember.setUid(AccountManager2.getInstance().getUserId());
        int ret = TeamScheduleClient.get().modTeamSchedule(WorkbenchMapper.INSTANCE.toTeamScheduleUser(curMember), WorkbenchMapper.INSTANCE.toTeamScheduleDetail(scheduleVo),
                isPush, conflictInfo);
        // Only ret 0 touches the local store; a conflict (1009) is emitted as its ConflictInfo, as for an add.
        if (ret == 0) {
            AppContext.getInstance().getTeamScheduleStore().replaceScheduleEntity(WorkbenchMapper.INSTANCE.scheduleVo2Db(scheduleVo));
            e.onComplete();
        } else if (ret == 1009) {
            e.onSuccess(conflictInfo);
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Observable<List<TeamScheduleUser>> modifyTeam(TeamMemberDetailVo memberDetailVo) {
        return Observable.create((ObservableEmitter<List<TeamScheduleUser>> e) -> doModifyTeam(memberDetailVo, e));
    }
    private void doModifyTeam(TeamMemberDetailVo memberDetailVo, ObservableEmitter<List<TeamScheduleUser>> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        ArrayList<TeamScheduleUser> errorUidList = new ArrayList<>();
        int ret = TeamScheduleClient.get().modTeam(WorkbenchMapper.INSTANCE.toTeamDataDetail(memberDetailVo), errorUidList);
        // Both 0 and 1008 emit the list of users the server rejected, possibly empty, then
        // complete; only 0 writes the team to the preference cache, so with 1008 the cached team
        // stays as it was.
        if (ret == 0 || ret == 1008) {
            if (ret == 0) {
                saveTeam(memberDetailVo);
            }
            e.onNext(errorUidList);
            e.onComplete();
        } else if (ret == 1003) {
            // On 1003 the whole cached team map is removed before the error, so getTeamMap returns
            // an empty map and getTeamById returns null for every team until saveTeam writes
            // again.
            PreferenceUtils.getInstance().remove("team_list_MAP");
            e.onError(new AceException(ret));
        } else {
            e.onError(new AceException(ret));

        }
    }
    /**
     * Read-modify-write of the whole team map: loads it, adds or replaces the entry for this
     * team's id, and writes the full map back as one JSON string, so a later save for the same id
     * overwrites the earlier one. The JsonUtils.toJson output must stay readable by the Gson read
     * in getTeamMap.
     */
    private void saveTeam(TeamMemberDetailVo create) {
        Map<Long, TeamMemberDetailVo> map = getTeamMap();
        // Covers getTeamMap yielding null, so the put below always has a map to write into.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(create.getTeamId(), create);
        String json = JsonUtils.toJson(map);
        PreferenceUtils.getInstance().putString("team_list_MAP", json);
    }


    public Observable<TeamScheduleList> getSchedules(final long orgId, long startTime, long endTime) {
        return Observable.create((ObservableEmitter<TeamScheduleList> e) -> doGetSchedules(orgId, startTime, endTime,e));
    }
    private void doGetSchedules(long orgId, long startTime, long endTime, ObservableEmitter<TeamScheduleList> e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        // TreeMap keeps the Long keys in ascending order, so the per-key lists in the emitted
        // result come out sorted by key.
        TreeMap<Long, ArrayList<WorkBenchDetail>> scheduleMap = new TreeMap<>();
        ArrayList<TeamRemarkDetail> remarkDetails = new ArrayList<>();
        int ret = TeamScheduleClient.get().getSchedules(orgId, startTime, endTime, scheduleMap, remarkDetails);
        if (ret == 0) {
            // Unsupported entries are dropped before mapping, so neither the emitted result nor
            // the cache contains them.
            WorkbenchHelper.removeUnsupportedDetails(scheduleMap);
            WorkbenchMapper mapper = WorkbenchMapper.INSTANCE;

            // Flattens every key's list into one list, used only for the workbench cache below.
            ArrayList<TeamScheduleVo> allVos = new ArrayList<>();
            TreeMap<Long, ArrayList<TeamScheduleVo>> scheduleVoMap = new TreeMap<>();
            for (Map.Entry<Long, ArrayList<WorkBenchDetail>> entry : scheduleMap.entrySet()) {
                ArrayList<TeamScheduleVo> vos = mapper.aceToVos(entry.getValue());
                scheduleVoMap.put(entry.getKey(), vos);
                allVos.addAll(vos);
            }
            List<TeamRemarkVo> remarkVos = mapper.remarkAcesToVos(remarkDetails);
            e.onNext(new TeamScheduleList(scheduleVoMap, remarkVos));
            e.onComplete();

            //保存数据
            WorkbenchStore workbenchStore = AppContext.getInstance().getWorkbenchStore();
            // Caching runs after onComplete, so the subscriber has its data before the stores
            // change; the fetched range is cleared first, from startTime to the end of endTime's
            // day as given by TimeUtils.toEndOfDay, then refilled, so entries gone from the server
            // also disappear locally.
            workbenchStore.deleteWorkbenchEntities(startTime, TimeUtils.toEndOfDay(endTime), 1);
            workbenchStore.saveWorkbenchList(mapper.voToDbs(allVos), 1);

            //保存备忘
            TeamRemarkStore remarkStore = AppContext.getInstance().getTeamRemarkStore();
            // Remarks are cleared by time range and orgId, so remarks of other organisations in
            // the same range are left in place.
            remarkStore.deleteRemarksByTime(startTime, TimeUtils.toEndOfDay(endTime), orgId);
            remarkStore.insertRemarkEntities(mapper.remarkVosToEntities(remarkVos));

        } else {
            e.onError(new AceException(ret));
        }
    }

    public Observable<TeamScheduleList> getSchedulesByUser(long orgId, String userId, long startTime, long endTime) {
        return Observable.create((ObservableEmitter<TeamScheduleList> e) -> doGetSchedulesByUser( orgId, userId, startTime,endTime,e));
    }
    /**
     * Same fetch and mapping as doGetSchedules but for one user; it builds no flat list and writes
     * nothing to the local stores.
     */
    private  void doGetSchedulesByUser(long orgId, String userId, long startTime, long endTime,ObservableEmitter<TeamScheduleList> e) throws Exception {
        if(!isThereInternetConnection(e)){
            return ;
        }
        TreeMap<Long, ArrayList<WorkBenchDetail>> scheduleMap = new TreeMap<>();
        ArrayList<TeamRemarkDetail> remarkDetails = new ArrayList<>();
        int ret = TeamScheduleClient.get().getSchedulesByUser(orgId, userId, startTime, endTime, scheduleMap, remarkDetails);
        if (ret == 0) {
            WorkbenchMapper mapper = WorkbenchMapper.INSTANCE;
            WorkbenchHelper.removeUnsupportedDetails(scheduleMap);

            List<TeamRemarkVo> remarkVos = mapper.remarkAcesToVos(remarkDetails);
            TreeMap<Long, ArrayList<TeamScheduleVo>> scheduleVoMap = new TreeMap<>();
            for (Map.Entry<Long, ArrayList<WorkBenchDetail>> entry : scheduleMap.entrySet()) {
                ArrayList<TeamScheduleVo> lists = mapper.aceToVos(entry.getValue());
                scheduleVoMap.put(entry.getKey(), lists);
            }
            e.onNext(new TeamScheduleList(scheduleVoMap, remarkVos));
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }

    }

    public Observable<TeamScheduleVo> getScheduleDetail(long scheduleId){
        return Observable.create((ObservableEmitter<TeamScheduleVo> e) -> doGetScheduleDetail(scheduleId, e));
    }
    private void doGetScheduleDetail(long scheduleId, ObservableEmitter<TeamScheduleVo> e) throws Exception {
        if(!isThereInternetConnection(e)){
            return;
        }
        TeamScheduleInfo scheduleInfo = new TeamScheduleInfo();
        int ret = TeamScheduleClient.get().getScheduleDetail(scheduleId, scheduleInfo);
        if (ret == 0) {
            // The detail is written to the schedule store with replace before it is emitted, and
            // EventWorkbenchRead for this id is posted only after a successful load.
            TeamScheduleVo scheduleVo = WorkbenchMapper.INSTANCE.scheduleAce2Vo(scheduleInfo);
            TeamScheduleEntity databaseEntity = WorkbenchMapper.INSTANCE.scheduleVo2Db(scheduleVo);
            AppContext.getInstance().getTeamScheduleStore().replaceScheduleEntity(databaseEntity);
            e.onNext(scheduleVo);
            e.onComplete();
            EventBus.getDefault().post(new EventWorkbenchRead(scheduleId));
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Completable deleteSchedule(long scheduleId) {
        return Completable.create(e -> doDeleteSchedule(scheduleId, e));
    }
    private void doDeleteSchedule(long scheduleId, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int ret = TeamScheduleClient.get().delTeamSchedule(scheduleId);
        if (ret == 0) {
            // The local row is deleted only after the server accepts, so a failed delete leaves
            // the cache unchanged.
            AppContext.getInstance().getTeamScheduleStore().deleteScheduleEntity(scheduleId);
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Completable addRemark(TeamRemarkVo teamRemarkVo) {
        return Completable.create(e -> doAddRemark(teamRemarkVo, e));
    }
    private void doAddRemark(TeamRemarkVo teamRemarkVo, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        LongHolder remarkId = new LongHolder();
        int ret = TeamScheduleClient.get().addTeamRemark(WorkbenchMapper.INSTANCE.remarkVoToAce(teamRemarkVo),
                AccountManager2.getInstance().getCurrentOrgId(), ApiConfig.APP_TYPE, remarkId);
        if (ret == 0) {
            // The server id is set before mapping to the entity so the inserted row carries it; on
            // failure nothing is inserted.
            teamRemarkVo.setRemarkId(remarkId.getValue());
            // 插入数据库
            AppContext.getInstance().getTeamRemarkStore().insertRemarkEntity(WorkbenchMapper.INSTANCE.remarkVoToEntity(teamRemarkVo));
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Completable modifyRemark(TeamRemarkVo teamRemarkVo) {
        return Completable.create(e -> doModifyRemark(teamRemarkVo, e));
    }
    private void doModifyRemark(TeamRemarkVo teamRemarkVo, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int ret = TeamScheduleClient.get().modTeamRemark(WorkbenchMapper.INSTANCE.remarkVoToAce(teamRemarkVo));
        if (ret == 0) {
            AppContext.getInstance().getTeamRemarkStore().updateRemarkEntity(WorkbenchMapper.INSTANCE.remarkVoToEntity(teamRemarkVo));
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }

    public Completable deleteRemark(long remarkId, long orgId) {
        return Completable.create(e -> doDeleteRemark(remarkId, orgId, e));
    }
    private void doDeleteRemark(long remarkId, long orgId, CompletableEmitter e) throws Exception {
        if (!isThereInternetConnection(e)) {
            return;
        }
        int ret = TeamScheduleClient.get().delTeamRemark(remarkId, orgId);
        if (ret == 0) {
            // Removes the local remark by the same remarkId and orgId pair that was sent to the
            // server.
            AppContext.getInstance().getTeamRemarkStore().deleteRemarkEntity(remarkId, orgId);
            e.onComplete();
        } else {
            e.onError(new AceException(ret));
        }
    }








    /**
     * Returns null both when no map can be read and when the id is absent from it.
     */
    public TeamMemberDetailVo getTeamById(long teamId) {
        Map<Long, TeamMemberDetailVo> teamMap = getTeamMap();
        if (teamMap != null) {
            return teamMap.get(teamId);
        } else {
            return null;
        }
    }

    /**
     * The current team schedule id is kept in preferences rather than a field, so it lives outside
     * this object and every caller sees the same value.
     */
    public long getCurrentTeamScheduleId( ) {
        return PreferenceUtils.getInstance().getLong("current_team_schedule_id");
    }

    public void setCurrentTeamScheduleId(long currentTeamScheduleId) {
        PreferenceUtils.getInstance().putLong("current_team_schedule_id", currentTeamScheduleId);
    }

    /**
     * Starts from an empty map, so an absent or empty preference yields an empty map rather than
     * null; the TypeToken supplies the full Map<Long, TeamMemberDetailVo> type that Gson needs to
     * rebuild the Long keys and member objects.
     */
    public Map<Long, TeamMemberDetailVo> getTeamMap() {
        Map<Long, TeamMemberDetailVo> map = new HashMap<>();
        String data = PreferenceUtils.getInstance().getString("team_list_MAP");
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            map = gson.fromJson(data, new TypeToken<Map<Long, TeamMemberDetailVo>>() {
            }.getType());
        }
        return map;
    }








}
