/*
 * Declares the contract for team schedules and their remarks. Loads and list queries return
 * Observables, and writes return Completables. Conflict checks return a Maybe of ConflictInfo. The
 * team lookups getTeamById, getTeamMap and getCurrentTeamScheduleId return plain values with no
 * stream. The list queries share an orgId and a start-to-end range, and searchTeamSchedules adds
 * keywords.
 */
package com.zendarel.datasource;

import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

public interface TeamScheduleRepository {

    Observable<TeamScheduleVo> getTeamSchedule(long scheduleId);

    Completable saveTeamSchedule(TeamScheduleVo vo);

    Completable updateTeamRemark(TeamRemarkVo vo);

    Completable saveTeamRemark(TeamRemarkVo vo);

    Completable deleteTeamSchedule(long scheduleId);

    Completable deleteTeamRemark(long remarkId, long orgId);

    Observable<TeamScheduleList> getTeamScheduleList(long orgId, long start, long end);

    Observable<TeamScheduleList> getTeamScheduleListByDay(long orgId, long start, long end);

    Observable<TeamScheduleList> searchTeamSchedules(long orgId, String keywords, long start, long end);

    /**
     * Returns the detail of the team with the given id from this repository's member details.
     */
    TeamMemberDetailVo getTeamById(long teamId);

    Map<Long, TeamMemberDetailVo> getTeamMap();

    TeamMemberDetailVo getCurrentTeamScheduleId();

    io.reactivex.Maybe<ArrayList<MemberVo>> getTeamMembers(TeamMemberDetailVo vo);

    /**
     * Both conflict checks take the schedule plus a flag, updateNeedCheck or timeNeedCheck. What
     * the flag does is left to the implementation.
     */
    io.reactivex.Maybe<ConflictInfo> checkScheduleConflict(TeamScheduleVo vo, boolean updateNeedCheck);

    io.reactivex.Maybe<ConflictInfo> checkUpdateConflict(TeamScheduleVo vo, boolean timeNeedCheck);
}
